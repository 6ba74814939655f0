/*
 * Stores the first four characters of error codes as integers in a static copy-on-write list,
 * skipping a prefix that is already listed.
 */
package app.report2;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

import app.device.DeviceUtils;

/**
 * Keeps the four-digit prefixes of recorded error codes.
 */
public class ErrorCodeRegistry {
	public static CopyOnWriteArrayList<Integer> recordedCodes = new CopyOnWriteArrayList<>();
	public static void register(int original) {
		// substring(0, 4) needs at least four characters: 12345 stores 1234, while a code shorter
		// than four characters throws StringIndexOutOfBoundsException.
		String codeStr = String.valueOf(original).substring(0, 4);
		if (!isRecorded(codeStr)) {
			recordedCodes.add(Integer.parseInt(codeStr));
		}
	}

	public static boolean isRecorded(String codeStr) {
		// A string that cannot be parsed is logged and then compared as 0.
		int code = 0;
		try {
			code = Integer.parseInt(codeStr);
		} catch (Throwable c) {
			DeviceUtils.logger.error(Log.getStackTraceString(c));
		}
		for (int recordedCode : recordedCodes) {
			if (recordedCode == code) {
				return true;
			}
		}
		return false;
	}

}

/*
 * Gathers device facts for reporting. It reads CPU frequencies, model and core count from sysfs
 * and /proc, camera sizes through the legacy Camera API, storage sizes via StatFs, and memory from
 * /proc/meminfo and ActivityManager, as well as the active block I/O scheduler. Many getters
 * swallow failures and return an empty string, ERROR (-1) or the text "error" instead of throwing.
 * The byte getters feed the ratio methods, which in turn feed the percent and text formatters.
 * readFileText is the shared reader for the single-line sysfs files. Only the CPU core count is
 * cached, in a static field.
 */
package com.netease.mam.agent.sysinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

public class SystemInfoUtil {
    public static final String CPU_MIN_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";
    public static final String CPU_MAX_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    public static final String SCALING_GOVERNOR_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor";
    public static final String AVAILABLE_GOVERNORS_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_available_governors";
    public static final String MMC0_SCHEDULER_PATH = "/sys/block/mmcblk0/queue/scheduler";
    public static final String MMC1_SCHEDULER_PATH = "/sys/block/mmcblk1/queue/scheduler";
    public static final String MTD0_SCHEDULER_PATH = "/sys/block/mtdblock0/queue/scheduler";
    public static final String RMEM_DEFAULT_PATH = "/proc/sys/net/core/rmem_default";
    public static final String WMEM_DEFAULT_PATH = "/proc/sys/net/core/wmem_default";
    public static final String MEMINFO_PATH = "/proc/meminfo";
    public static final String PERCENT_SUFFIX = "%";
    public static final String ERROR_TEXT = "error";
    /**
     * Formats the scaled ratio with two decimals, e.g. 0.25 * 100 prints "25.00" before the suffix
     * is added.
     */
    public static final DecimalFormat PERCENT_FORMATTER = new DecimalFormat("0.00");
    /**
     * Failure sentinel; the text getters test for it with <= ERROR and the percent getters with
     * ratio < 0.
     */
    public static final int ERROR = -1;
    public static final long THIRTY_DAYS_MS = 30 * 24 * 3600 * 1000L;

    public static long cachedTime = 0;
    public static String cachedInfo = null;
    public static String cachedValue = null;
    public static String cachedResult = null;
    /**
     * Starts at ERROR so the first getCpuCoreCount call scans; only a positive result counts as
     * cached.
     */
    public static int cachedCpuCount = ERROR;

    public static String stripWhitespace(final String input) {
        // Removes tabs, carriage returns and newlines but keeps spaces; null yields an empty
        // string.
        return (null != input) ? Pattern.compile("\t|\r|\n").matcher(input).replaceAll("") : "";
    }

    public static String readFileText(final String path) {
        File cpuProc = new File(path);
        BufferedReader br = null;
        StringBuffer temp = new StringBuffer(1024);
        // A missing or unreadable file returns "" without being opened.
        if (!cpuProc.exists()) {
            return "";
        }

        if (!cpuProc.canRead()) {
            return "";
        }

        try {
            br = new BufferedReader(new FileReader(cpuProc), 1024);

            String s = null;
            // Lines are joined with no separator, so "a\nb" becomes "ab"; for the one-line sysfs
            // files this just drops the trailing newline. On a read error, the text gathered so
            // far is returned.
            while ((s = br.readLine()) != null) {
                temp.append(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                }
            }
        }

        return temp.toString();
    }

    public static long getAvailableBytes(final StatFs stat) {
        try {
            // Bytes are blocks times block size, e.g. 1,000,000 free blocks of 4096 bytes give
            // 4,096,000,000; any exception maps to ERROR.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return ERROR;
        }
    }

    public static long getTotalBytes(final StatFs stat) {
        try {
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return ERROR;
        }
    }

    /**
     * Builds a JSON object of "WIDTHxHEIGHT" strings such as
     * {"PictureSizes":["640x480","320x240"],"PreviewSizes":["640x480"]}. Any exception, including
     * a failure to open a camera, prints the stack trace and returns "".
     */
    public static String getCameraPreviewAndPictureSizes() {
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
            StringBuilder stringBuilder = new StringBuilder("{");
            stringBuilder.append("\"PictureSizes\":[");
            for (Camera.Size size : pictureSizes) {
                stringBuilder.append("\"" + size.width + "x" + size.height + "\"");
                stringBuilder.append(",");
            }
            //去掉最后的逗号
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("],");

            stringBuilder.append("\"PreviewSizes\":[");
            for (Camera.Size size : previewSizes) {
                stringBuilder.append("\"" + size.width + "x" + size.height + "\"");
                stringBuilder.append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            stringBuilder.append("]");
            stringBuilder.append("}");
            return stringBuilder.toString();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            //释放资源
            if (null != camera) {
                camera.release();
            }
        }
        return "";
    }

    /**
     * Uses the last entry of each supported-size list and formats it height first, e.g. width 1920
     * and height 1080 give "1080x1920". A preview failure alone leaves "0x0", while a picture
     * failure returns two empty strings.
     */
    public static String[] getCameraMaxSizes() {
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters params = mCamera.getParameters();
            String previewSize;
            String pictureSize;
            List<Camera.Size> ppz = params.getSupportedPreviewSizes();
            List<Camera.Size> ppp = params.getSupportedPictureSizes();
            int h2 = ppp.get(ppp.size() - 1).height;
            int w2 = ppp.get(ppp.size() - 1).width;
            pictureSize = h2 + "x" + w2;
            previewSize = "0x0";
            try {
                int h1 = ppz.get(ppz.size() - 1).height;
                int w1 = ppz.get(ppz.size() - 1).width;
                previewSize = h1 + "x" + w1;

            } catch (final Exception e1) {
                e1.printStackTrace();
            }
            return new String[]{pictureSize, previewSize};
        } catch (final Exception e) {
            e.printStackTrace();
            return new String[]{"", ""};
        } finally {
            if (null != mCamera) {
                mCamera.stopPreview();
                mCamera.release();
            }
        }
    }

    public static String getCpuMaxFreq() {
        String cpuInfoPropCache = SystemInfoUtil.readFileText(CPU_MAX_FREQ_PATH);
        if (cpuInfoPropCache.isEmpty()) {
            return "";
        }

        // The sysfs value is in kHz, so dividing by 1000 gives MHz, e.g. "1804800" becomes "1804".
        // Non-numeric text throws NumberFormatException to the caller.
        int freq = Integer.valueOf(cpuInfoPropCache);
        return String.valueOf(freq / 1000);
    }

    public static String getCpuMinFreq() {
        String cpuInfoPropCache = SystemInfoUtil.readFileText(CPU_MIN_FREQ_PATH);
        if (cpuInfoPropCache.isEmpty()) {
            return "";
        }

        // Same kHz-to-MHz conversion as getCpuMaxFreq, read from the minimum-frequency file.
        int freq = Integer.valueOf(cpuInfoPropCache);
        return String.valueOf(freq / 1000);
    }

    /**
     * Prefers the first "model name" line and otherwise the first "Hardware" line, and returns the
     * text after the colon, e.g. "model name\t: Foo CPU" gives "Foo CPU". Returns "" when neither
     * line is found or the file can't be read.
     */
    public static String getCpuModel() {
        String model = null;
        String hardware = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/cpuinfo"))), 1024);
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.startsWith("model name")) {
                    model = line;
                    // A model name wins outright, so reading stops here.
                    break;
                } else if (hardware == null && line.startsWith("Hardware")) {
                    hardware = line;
                }
            }
            if (model != null) {
                int index = model.indexOf(':');
                if (index != -1) {
                    return model.substring(index + 1).trim();
                }
            } else if (hardware != null) {
                int index = hardware.indexOf(':');
                if (index != -1) {
                    return hardware.substring(index + 1).trim();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                }
            }
        }
        return "";
    }

    public static int getCpuCoreCount() {
        if (SystemInfoUtil.cachedCpuCount > 0) {
            return SystemInfoUtil.cachedCpuCount;
        }

        // counts the cpuN entries of the cpu directory
        File cpuInfo = new File("/sys/devices/system/cpu/");
        if (cpuInfo.exists() && cpuInfo.isDirectory()) {
            File[] cpus = cpuInfo.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(final File dir, final String name) {
                    // Matches cpu0, cpu1 and so on, but not cpufreq or cpuidle, so a four-core
                    // device gives 4.
                    return name.matches("cpu\\d+");
                }
            });
            return SystemInfoUtil.cachedCpuCount = cpus.length;
        }
        // Without the directory, 0 is returned and nothing is cached, so the next call scans
        // again.
        return 0;
    }

    public static boolean isExternalStorageMounted() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (final Exception e) {
            return false;
        }
    }

    public static long getExternalTotalSpace() {
        if (!isExternalStorageMounted()) {
            return ERROR;
        }
        // The path comes from the EXTERNAL_STORAGE environment variable; when it is unset or
        // empty, the result is ERROR.
        String externalDir = System.getenv("EXTERNAL_STORAGE");
        if (TextUtils.isEmpty(externalDir)) {
            return ERROR;
        }
        StatFs statFs = new StatFs(externalDir);
        return getTotalBytes(statFs);
    }

    public static long getExternalFreeSpace() {
        if (!isExternalStorageMounted()) {
            return ERROR;
        }
        String externalDir = System.getenv("EXTERNAL_STORAGE");
        if (TextUtils.isEmpty(externalDir)) {
            return ERROR;
        }
        StatFs statFs = new StatFs(externalDir);
        return getAvailableBytes(statFs);
    }

    public static long getDataFreeSpace() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return getAvailableBytes(statFs);
        } catch (Exception e) {
            return ERROR;
        }
    }

    public static long getDataTotalSpace() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            return getTotalBytes(statFs);
        } catch (Exception e) {
            return ERROR;
        }
    }

    public static double getDataUsageRatio() {
        long total = getDataTotalSpace();
        if (total == 0) {
            total = ERROR;
        }
        // Divides free space by total space. A zero total is replaced by ERROR, so a positive free
        // size yields a negative ratio, which getDataUsagePercent reports as "error". Example: 8
        // GiB free of 32 GiB gives 0.25, shown as "25.00%".
        return getDataFreeSpace() * 1.0 / total;
    }

    public static String getDataUsagePercent() {
        double ratio = getDataUsageRatio();
        if (ratio < 0) {
            return ERROR_TEXT;
        }
        return PERCENT_FORMATTER.format(ratio * 100) + PERCENT_SUFFIX;
    }

    public static String getIoScheduler() {
        File f0 = new File(MMC0_SCHEDULER_PATH);
        File f1 = new File(MMC1_SCHEDULER_PATH);
        File f2 = new File(MTD0_SCHEDULER_PATH);
        String file = null;
        // Checks mmcblk0, then mmcblk1, then mtdblock0, and reads the first that exists; "" if
        // none does.
        if (f0.exists()) {
            file = MMC0_SCHEDULER_PATH;
        } else {
            if (f1.exists()) {
                file = MMC1_SCHEDULER_PATH;
            } else {
                if (f2.exists()) {
                    file = MTD0_SCHEDULER_PATH;
                } else {
                    return "";
                }
            }
        }
        final String schedulers = readFileText(file);
        String[] scheduler_array = schedulers.split(" ");

        String temp = null;
        // The file lists every scheduler with the active one in brackets, e.g. "noop deadline
        // [cfq]". The last bracketed token is kept and both brackets are cut off, giving "cfq".
        for (String s : scheduler_array) {
            if (s.contains("[")) {
                temp = s;
            }
        }
        if (temp != null) {
            return temp.substring(1, temp.length() - 1);
        }
        return "";
    }

    public static String getReadAheadKb() {
        String info = new String("");
        // When both mmcblk0 and mmcblk1 exist, the second value overwrites the first; the result
        // is "" if neither exists.
        for (int i = 0; i < 2; i++) {
            File dir = new File("/sys/block/mmcblk" + i);
            if (dir.exists()) {
                File file = new File("/sys/block/mmcblk" + i + "/queue/read_ahead_kb");
                info = readFileText(file.getAbsolutePath());
            }
        }
        return info;
    }

    public static long getTotalMemory() {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(MEMINFO_PATH);
            br = new BufferedReader(fr);
            // The first line of /proc/meminfo is MemTotal in kB, e.g. "MemTotal: 3891234 kB".
            // Stripping all but digits, dots and commas leaves "3891234", and multiplying by 1024
            // gives bytes. Any failure falls through to ERROR.
            return Long.parseLong(br.readLine().replaceAll("[^0-9.,]+", "")) * 1024;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ERROR;
    }

    /**
     * Returns ActivityManager.MemoryInfo.availMem in bytes, or ERROR for a null context, a missing
     * service or any exception.
     */
    public static long getAvailMemory(final Context context) {
        if (null == context) {
            return ERROR;
        }
        try {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null == activityManager) {
                return ERROR;
            }
            final ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            return info.availMem;
        } catch (final Exception e) {
        }
        return ERROR;
    }

    public static String getMemoryUsagePercent(final Context context) {
        double ratio = getMemoryUsageRatio(context);
        if (ratio < 0) {
            return ERROR_TEXT;
        }
        return PERCENT_FORMATTER.format(ratio * 100) + PERCENT_SUFFIX;
    }

    public static String getExternalUsagePercent(final Context context) {
        double ratio = getExternalUsageRatio(context);
        if (ratio < 0) {
            return ERROR_TEXT;
        }
        return PERCENT_FORMATTER.format(ratio * 100) + PERCENT_SUFFIX;
    }

    public static double getMemoryUsageRatio(final Context context) {
        if (null == context) {
            return ERROR;
        }
        long total = getTotalMemory();
        if (total == 0) {
            return ERROR;
        }
        // Divides available memory by total memory; the result is ERROR for a null context or a
        // zero total. If getTotalMemory fails, its ERROR divisor makes the ratio negative for a
        // positive available size.
        return getAvailMemory(context) * 1.0 / total;
    }

    public static double getExternalUsageRatio(final Context context) {
        if (null == context) {
            return ERROR;
        }
        long total = getExternalTotalSpace();
        if (total == 0) {
            return ERROR;
        }
        // Same shape for external storage: free space over total space, with ERROR for a null
        // context or a zero total.
        return getExternalFreeSpace() * 1.0 / total;
    }

    public static String getAvailMemoryText(final Context context) {
        if (null == context) {
            return ERROR_TEXT;
        }
        final long availableBytes = getAvailMemory(context);
        // The <= ERROR check turns the -1 sentinel into "error"; otherwise
        // Formatter.formatFileSize produces a human-readable size string.
        if (availableBytes <= ERROR) {
            return ERROR_TEXT;
        }
        return Formatter.formatFileSize(context, availableBytes);
    }

    public static String getExternalFreeSpaceText(final Context context) {
        if (null == context) {
            return ERROR_TEXT;
        }

        final long freeSpaceBytes = getExternalFreeSpace();
        if (freeSpaceBytes <= ERROR) {
            return ERROR_TEXT;
        }
        return Formatter.formatFileSize(context, freeSpaceBytes);
    }

    public static String getDataFreeSpaceText(Context context) {
        if (null == context) {
            return ERROR_TEXT;
        }
        long freeSpaceBytes = getDataFreeSpace();
        if (freeSpaceBytes <= ERROR) {
            return ERROR_TEXT;
        }
        return Formatter.formatFileSize(context, freeSpaceBytes);
    }
}

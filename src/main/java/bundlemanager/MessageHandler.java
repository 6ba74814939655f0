/*
 * Runs on the looper it is given, the main looper when built by AsyncHttpHandler, and turns worker
 * messages into calls on the owning handler. Payloads are Object arrays: success and failure need
 * at least three entries and use index 2, while progress needs two. A cancel message sets
 * owner.cancelled, so success, failure and progress messages still queued behind it are dropped.
 */
package bundlemanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.jalvovia.LogConfig.LogLevel;

public final class MessageHandler extends Handler {
	public static final int SUCCESS_MESSAGE = 0;
	public static final int FAILURE_MESSAGE = 1;
	public static final int PROGRESS_MESSAGE = 4;
	public static final int CANCEL_MESSAGE = 6;
	public final AsyncHttpHandler owner;

	public MessageHandler(AsyncHttpHandler responseHandler, Looper looper) {
		super(looper);
		this.owner = responseHandler;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case SUCCESS_MESSAGE:
			Object[] response = (Object[])msg.obj;
			// A payload that is null or too short is only logged, and no callback runs.
			if(response != null && response.length >= 3) {
				if(!this.owner.cancelled) {
					this.owner.onSuccess((byte[])response[2]);
					break;
				}
			} else {
				PluginLog.log("SUCCESS_MESSAGE didn\'t got enough params");
			}
			break;

		case FAILURE_MESSAGE:
			response = (Object[])msg.obj;
			if(response != null && response.length >= 3) {
				if(!this.owner.cancelled) {
					this.owner.onFailure((Throwable)response[2]);
					break;
				}
			} else {
				PluginLog.log("FAILURE_MESSAGE didn\'t got enough params");
			}
			break;

		case PROGRESS_MESSAGE:
			response = (Object[])msg.obj;
			if(response != null && response.length >= 2) {
				try {
					if(!this.owner.cancelled) {
						this.owner.onProgress(((Integer)response[0]).intValue(), ((Integer)response[1]).intValue());
					}
				} catch (Throwable t) {
					if(PluginLog.enabled) {
						PluginLog.log(LogLevel.ERROR,"SPARK","custom onProgress contains an error", t);
					}
				}
			} else {
				PluginLog.log("PROGRESS_MESSAGE didn\'t got enough params");
			}
			break;

		case CANCEL_MESSAGE:
			// This runs on every cancel message, even if a success or failure was already
			// delivered.
			this.owner.cancelled = true;
			this.owner.onCancelled();
		}

	}
}

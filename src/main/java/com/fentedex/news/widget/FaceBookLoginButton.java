/*
 * A LoginButton subclass with its own click handler, installed only by the two-argument
 * constructor. The handler calls any external click listener, starts login, and then logs a usage
 * event recording whether a token existed at click time.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.LoginButton;

public class FaceBookLoginButton extends LoginButton {
	public FaceBookLoginButton(Context context) {
		super(context);
	}

	public FaceBookLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setInternalOnClickListener(new InternalClickListener());
	}

	public FaceBookLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public String usageEvent = "fb_login_view_usage";

	public class InternalClickListener extends LoginButton.LoginClickListener {

		@Override
		public void onClick(View v) {
			invokeExternalClick(FaceBookLoginButton.this, v);
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			performLogin();
			AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
			Bundle parameters = new Bundle();
			// The token is read before performLogin, so logging_in is 1 when no token existed at
			// the click and 0 when one did.
			parameters.putInt("logging_in", (accessToken != null) ? 0 : 1);
			logger.logSdkEvent(usageEvent, null, parameters);
		}

	}

	/**
	 * Passes v to the button's external click listener through callExternalOnClickListener.
	 */
	public static void invokeExternalClick(FaceBookLoginButton loginButton, View v) {
		loginButton.callExternalOnClickListener(v);
	}
}

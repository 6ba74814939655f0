package com.netease.plugin.webcontainer.common.jsplugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.netease.plugin.webcontainer.activities.WebViewActivity;
import com.netease.plugin.webcontainer.jsbridge.LDJSCallbackContext;
import com.netease.plugin.webcontainer.jsbridge.LDJSParams;
import com.netease.plugin.webcontainer.jsbridge.LDJSPlugin;
import com.netease.plugin.webcontainer.widget.PopupListAdapter;
import com.transsnet.news.more.ngblog.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The "ui" plug-in, for pages in WebViewActivity: setOptionMenu (title: the title-bar button, its
 * clicks answered to the callback), setToolbarMenu (title, items: the button opens a list, the
 * chosen index answered to the callback) and setLeftCloseBarItemWithJS (show: the close item).
 */
public class JSPluginWebViewTitleControl extends LDJSPlugin {

	@Override
	public boolean execute(String action, LDJSParams args, final LDJSCallbackContext callbackContext) throws JSONException {
		if (!(activity instanceof WebViewActivity)) {
			return false;
		}
		final WebViewActivity webActivity = (WebViewActivity) activity;
		if ("setOptionMenu".equals(action)) {
			final Object title = args.jsonParamForkey("title");
			if (title == null || TextUtils.isEmpty(title.toString())) {
				webActivity.rightButton.setVisibility(View.GONE);
				webActivity.rightButton.setOnClickListener(null);
				return true;
			}
			webActivity.rightButton.setText(title.toString());
			webActivity.rightButton.setVisibility(View.VISIBLE);
			webActivity.rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callbackContext != null) {
						callbackContext.success(title.toString());
					}
				}
			});
			return true;
		}
		if ("setToolbarMenu".equals(action)) {
			Object itemsValue = args.jsonParamForkey("items");
			if (!(itemsValue instanceof JSONArray) || ((JSONArray) itemsValue).length() == 0) {
				webActivity.rightButton.setVisibility(View.GONE);
				webActivity.rightButton.setOnClickListener(null);
				return true;
			}
			JSONArray array = (JSONArray) itemsValue;
			final CharSequence[] items = new CharSequence[array.length()];
			for (int i = 0; i < array.length(); i++) {
				items[i] = array.optString(i);
			}
			Object title = args.jsonParamForkey("title");
			webActivity.rightButton.setText(title == null ? webActivity.getString(R.string.web_more) : title.toString());
			webActivity.rightButton.setVisibility(View.VISIBLE);
			webActivity.rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(webActivity).create();
					ListView listView = new ListView(webActivity);
					PopupListAdapter adapter = new PopupListAdapter(webActivity, items, dialog);
					adapter.setOnClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							if (callbackContext != null) {
								callbackContext.success(which);
							}
						}
					});
					listView.setAdapter(adapter);
					dialog.setView(listView);
					dialog.show();
				}
			});
			return true;
		}
		if ("setLeftCloseBarItemWithJS".equals(action)) {
			Object show = args.jsonParamForkey("show");
			webActivity.showCloseItem(show == null || Boolean.parseBoolean(show.toString()));
			return true;
		}
		return super.execute(action, args, callbackContext);
	}
}

/*
 * Renders the "not interested" sub-menu for one content item and finishes the host activity once a
 * choice is made. Both feedback choices follow the same order: show a toast, fill dataBundle
 * through buildReportParams and upload it if the data service exists, log an analytics event, send
 * a local feedback broadcast, and close. Show-less also sends an extra button-click report.
 * Arguments come from newInstance and are read back in onCreate.
 */
package com.fentedex.news.detailmore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fentedex.news.base.NewsBaseFragment;
import com.netease.plugin.datacollection.service.NewsDataService;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.account.AccountHelper;
import app.config.ChannelInfo;
import app.dialog.CustomToast;
import app.identity.NewsUtils;

public class NoInterestDialogFragment extends NewsBaseFragment implements View.OnClickListener {


    public String contentId;
    public int contentType;
    public String channelId;
    /**
     * Looked up once when the fragment is built and may be null, so every upload checks it first.
     */
    public NewsDataService newsDataService = NewsUtils.getService(NewsDataService.class);
    /**
     * A single bundle reused for each report; buildReportParams clears it before filling it.
     */
    public Bundle dataBundle = new Bundle();

    public static NoInterestDialogFragment newInstance(String contentId, int contentType, String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        bundle.putInt("contentType", contentType);
        bundle.putString("channelId", channelId);
        NoInterestDialogFragment dialogFragment = new NoInterestDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            contentId = arguments.getString("contentId");
            contentType = arguments.getInt("contentType");
            channelId = arguments.getString("channelId");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_more_no_interest, null, false);
        rootView.findViewById(R.id.no_interest_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.hide_all).setOnClickListener(this);
        rootView.findViewById(R.id.show_less).setOnClickListener(this);
        // A tap on the root, outside the option rows, closes the host activity.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFragment(NoInterestDialogFragment.this);
            }
        });
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.no_interest_cancel) {
            // Cancel finishes the whole host activity rather than popping back to the "more" menu.
            closeHost();
        } else if (id == R.id.hide_all) {
            CustomToast.showNormalToast(getContext(), getResources().getString(R.string.will_see_less_content), Toast.LENGTH_SHORT)
                    .show();

            // The parameters must be built before the upload, because the upload sends dataBundle
            // as it stands.
            buildReportParams("hide_all_posts_from_this_author");
            if(null != newsDataService) {
                newsDataService.uploadNewsData(dataBundle);
            }

            // Type 0 logs "act_negative_news" and any other type logs "act_negative_video".
            NewsUtils.logEvent(contentType != 0 ? "act_negative_video" : "act_negative_news",
                    new Object[] {"id", "not_interested"});

            sendFeedbackBroadcast();

            closeHost();
        } else if (id == R.id.show_less) {
            CustomToast.showNormalToast(getContext(), getResources().getString(R.string.will_see_less_content), Toast.LENGTH_SHORT)
                    .show();

            buildReportParams("show_me_less_content_like_this");
            if(null != newsDataService) {
                newsDataService.uploadNewsData(dataBundle);
            }

            // Only show-less sends this extra report, with source type "0" for type 0 and "1" for
            // any other type.
            NewsUtils.reportEvent(contentId, contentType == 0 ? "0" : "1", "button_click", "show_less");

            NewsUtils.logEvent(contentType != 0 ? "act_negative_video" : "act_negative_news",
                    new Object[] {"id", "not_interested"});

            sendFeedbackBroadcast();
            closeHost();
        }
    }

    /**
     * Receivers registered locally for "action_more_feed_back" get the id, type and channel of the
     * item that received negative feedback.
     */
    public final void sendFeedbackBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action_more_feed_back");
        intent.putExtra("contentId", contentId);
        intent.putExtra("contentType", contentType);
        intent.putExtra("channelId", channelId);
        LocalBroadcastManager.getInstance(AppContext.AppContext).sendBroadcast(intent);
    }

    public final void buildReportParams(String actionParam) {
        // Clearing first stops a userId from an earlier report staying in the bundle after a
        // logout.
        dataBundle.clear();
        // userId is left out when it is null. The action is always "02", and actionParam tells the
        // two choices apart.
        if(null != AccountHelper.getInstance().userId) {
            dataBundle.putString("userId", AccountHelper.getInstance().userId);
        }
        dataBundle.putString("deviceId", NewsUtils.getDeviceId());
        dataBundle.putString("itemId", contentId);
        dataBundle.putString("fT", channelId);
        dataBundle.putString("sourceType", contentType == 0 ? "0" : "1");
        dataBundle.putString("action", "02");
        dataBundle.putString("actionParam", actionParam);
        dataBundle.putString("version", ChannelInfo.getVersionName());
    }

    public static void dismissFragment(NoInterestDialogFragment fragment){
        fragment.closeHost();
    }

    public final void closeHost() {
        if(getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}

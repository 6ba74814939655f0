/*
 * Presents a bottom sheet of actions for a feed item: save for later, copy link, not interested,
 * report and cancel. onCreate reads the item ids and the news-detail flag from the arguments.
 * onViewCreated shows the save and copy rows only in news detail, and onClick dispatches each row.
 * Report opens a SecondReportDialog that shares the same SimpleCallback listener. Not interested
 * uploads a feedback bundle and runs that callback. Saving goes through a login check, and the
 * save itself is done in onLoginChanged.
 */
package com.fentedex.news.detailmore;

import android.accounts.Account;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.netease.plugin.datacollection.service.NewsDataService;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountChangeListener;
import app.account.AccountHelper;
import app.config.ChannelInfo;
import favorite.FavoriteManager;
import app.identity.NewsUtils;
import app.dialog.CustomToast;
import app.offline.select.AppUtils;
import app.detail.more.ReportSaveListener;
import app.detail.more.SimpleCallback;
import app.support.StringConcat;

public class ReportDialog extends BaseBottomDialogFragment implements View.OnClickListener, AccountChangeListener {

    public LinearLayout saveLaterLayout, copyLinkLayout, notInterestLayout, reportLayout;
    public TextView savedHint, cancelView;
    public AppCompatCheckBox savedCheck;
    public String shareUrl;
    public String contentId;
    public String followId;
    public NewsDataService dataService;
    public boolean isSaved;
    public int contentType;
    public String channelId;
    public String sourceId;
    /**
     * Runs when the user picks not interested, and is handed to SecondReportDialog as its
     * reportListener so that a submitted report runs it too.
     */
    public SimpleCallback listener;

    public boolean isNewsDetail = false;

    /**
     * Only followId goes into the arguments here, so contentId, contentType, channelId and
     * isNewsDetail read in onCreate stay null, 0 and false unless other keys are added to this
     * bundle.
     */
    public static ReportDialog newInstance(String followId) {
        Bundle bundle = new Bundle();
        ReportDialog dialog = new ReportDialog();
        bundle.putString("followId", followId);
        dialog.setArguments(bundle);
        return dialog;
    }

    public ReportDialog() {
        // May be null; the single use in onClick checks it before uploading.
        dataService = NewsUtils.getService(NewsDataService.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            contentId = arguments.getString("contentId");
            followId = arguments.getString("followId");
            contentType = arguments.getInt("contentType");
            channelId = arguments.getString("channelId");
            // The flag defaults to false, which hides the copy-link and save rows.
            isNewsDetail = arguments.getBoolean("isNewsDetail", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        saveLaterLayout = view.findViewById(R.id.save_later);
        savedCheck = view.findViewById(R.id.saved_check);
        savedHint = view.findViewById(R.id.saved_hint);

        copyLinkLayout = view.findViewById(R.id.copy_link);
        notInterestLayout = view.findViewById(R.id.not_interest);
        reportLayout = view.findViewById(R.id.report);
        cancelView = view.findViewById(R.id.more_cancel);

        saveLaterLayout.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(this);
        notInterestLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        if (isNewsDetail) {
            copyLinkLayout.setVisibility(View.VISIBLE);
            saveLaterLayout.setVisibility(View.VISIBLE);
        } else {
            copyLinkLayout.setVisibility(View.GONE);
            saveLaterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginChanged(Account account, boolean isAdd) {
        if (account != null) {
            FavoriteManager.getInstance().setFavorite(!isSaved, contentId, String.valueOf(contentType), new ReportSaveListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_cancel) {
            dismiss();
        } else if (id == R.id.report) {
            SecondReportDialog dialog = new SecondReportDialog();
            // The follow id is stored under "Follow_id", and contentType and channelId are added
            // to the same bundle.
            Bundle bundle = StringConcat.createBundle("contentId", contentId, "Follow_id", followId);
            bundle.putInt("contentType", contentType);
            bundle.putString("channelId", channelId);
            dialog.setArguments(bundle);
            dialog.reportListener = listener;
            // Shown through the child fragment manager, so the second dialog is tied to this
            // dialog's lifecycle.
            dialog.show(getChildFragmentManager(), "dialog");
        } else if (id == R.id.not_interest) {
            CustomToast.showNormalToast(getContext(), getResources().getString(R.string.will_see_less_content), Toast.LENGTH_SHORT).show();
            if (dataService != null) {
                Bundle bundle = new Bundle();
                // userId is added only when it is set. The device, item, channel and follow ids
                // always go in, along with fixed sourceType and action codes.
                if (AccountHelper.getInstance().userId != null) {
                    bundle.putString("userId", AccountHelper.getInstance().userId);
                }
                bundle.putString("deviceId", NewsUtils.getDeviceId());
                bundle.putString("itemId", contentId);
                bundle.putString("fT", channelId);
                bundle.putString("sourceType", "2");
                bundle.putString("action", "02");
                bundle.putString("actionParam", followId);
                bundle.putString("version", ChannelInfo.getVersionName());
                dataService.uploadNewsData(bundle);
            }
            // The callback runs and the sheet is dismissed even when no data service was found.
            if (listener != null) {
                listener.execute();
            }
            dismiss();
        } else if (id == R.id.copy_link) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text comes from AppUtils.buildContentShareText for the item's type and
            // id.
            ClipData clip = ClipData.newPlainText("url", AppUtils.buildContentShareText(contentType, contentId));
            cm.setPrimaryClip(clip);
            AppUtils.showToast(copyLinkLayout.getResources().getString(R.string.copied));
            dismiss();
        } else if (id == R.id.save_later) {
            // The sheet stays open here; the favourite change happens in onLoginChanged.
            AccountHelper.getInstance().requireLogin(getActivity(), this);
        }
    }
}

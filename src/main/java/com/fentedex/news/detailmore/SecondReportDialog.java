/*
 * Bottom-sheet report menu in which any listed reason records the same data upload, whatever
 * reason is tapped. A reason tap uploads a bundle through NewsDataService when the service
 * resolved. It then shows a thank-you toast, runs the optional reportListener and dismisses.
 * "Other" opens OtherReportInputDialog as a child dialog with a SecondReportInputListener bound to
 * this dialog, and leaves this one open. The only per-item value uploaded is followId, read from
 * the "Follow_id" argument in onCreate and sent as actionParam.
 */
package com.fentedex.news.detailmore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.plugin.datacollection.service.NewsDataService;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.dialog.CustomToast;
import app.detail.more.SimpleCallback;
import app.detail.more.SecondReportInputListener;

public class SecondReportDialog extends BaseBottomDialogFragment implements View.OnClickListener {
    /**
     * Resolved once at construction. It may be null, in which case the upload is skipped but the
     * toast, the callback and the dismiss still happen.
     */
    public NewsDataService dataService;
    /**
     * Optional callback that runs after each reason tap and before dismiss.
     */
    public SimpleCallback reportListener;
    /**
     * Stays null if no arguments or no "Follow_id" entry were supplied; actionParam is then null.
     */
    public String followId;

    public SecondReportDialog() {
        dataService = NewsUtils.getService(NewsDataService.class);
    }

    @Override
    public void onClick(View v) {
        // The reason text is looked up but not part of the upload.
        switch (v.getId()) {
            case R.id.obsolete:
                getResources().getString(R.string.obsolete_content);
                break;
            case R.id.sexual:
                getResources().getString(R.string.sexual_content);
                break;
            case R.id.violent:
                getResources().getString(R.string.violent_content);
                break;
            case R.id.fake:
                getResources().getString(R.string.fake_news);
                break;
            case R.id.ad:
                getResources().getString(R.string.ad_or_spam);
                break;
            case R.id.bait:
                getResources().getString(R.string.clickbait);
                break;
            case R.id.media:
                getResources().getString(R.string.media_wont_load);
                break;
            case R.id.other:
                OtherReportInputDialog dialog = OtherReportInputDialog.newInstance();
                dialog.listener = new SecondReportInputListener(this);
                // Shown through the child fragment manager, so the input dialog is bound to this
                // dialog's lifecycle.
                dialog.show(getChildFragmentManager(), "other");
                break;
            case R.id.report_cancel:
                dismiss();
                return;
        }

        // Cancel has already returned, so this branch covers the seven reason rows registered in
        // onCreateView.
        if (v.getId() != R.id.other) {
            if(dataService != null) {
                dataService.uploadNewsData(buildUploadBundle());
            }
            if (getActivity() != null) {
                CustomToast.makeText(getActivity(), getActivity().getString(R.string.thanks_report_check_it), Toast.LENGTH_SHORT).show();
            }
            if(reportListener != null) {
                reportListener.execute();
            }
            dismiss();
        }
    }

    /**
     * Called on every reason tap. userId is added only when the account helper holds one. deviceId
     * comes from NewsUtils, fT is set to null, sourceType and action are fixed strings, and
     * actionParam is followId.
     */
    public final Bundle buildUploadBundle() {
        Bundle bundle = new Bundle();
        if(AccountHelper.getInstance().userId != null) {
            bundle.putString("userId", AccountHelper.getInstance().userId);
        }
        bundle.putString("deviceId", NewsUtils.getDeviceId());
        bundle.putString("fT", null);
        bundle.putString("sourceType", "2");
        bundle.putString("action", "02");
        bundle.putString("actionParam", followId);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only followId is kept; the contentId and contentType reads are not stored.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("contentId");
            followId = bundle.getString("Follow_id");
            bundle.getInt("contentType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_common_report, null, false);

        rootView.findViewById(R.id.obsolete).setOnClickListener(this);
        rootView.findViewById(R.id.sexual).setOnClickListener(this);
        rootView.findViewById(R.id.violent).setOnClickListener(this);
        rootView.findViewById(R.id.fake).setOnClickListener(this);
        rootView.findViewById(R.id.ad).setOnClickListener(this);
        rootView.findViewById(R.id.bait).setOnClickListener(this);
        rootView.findViewById(R.id.media).setOnClickListener(this);
        rootView.findViewById(R.id.other).setOnClickListener(this);
        rootView.findViewById(R.id.report_cancel).setOnClickListener(this);

        return rootView;
    }
}

/*
 * Shows a report menu inside its host activity and turns a tapped reason into a report. Each
 * reason row is sent through onClick and then submitReport, which sends a local broadcast, posts a
 * JSON report, may show a thank-you toast, may follow the author and then finishes the activity.
 * "Other" swaps in OtherDialogFragment with the same content arguments. The hide-author row opens
 * a ConfirmDialog whose ReportTextListener is given this fragment. contentId, contentType and
 * articleSource are read from the arguments in onCreate, so they are set before onCreateView uses
 * them to decide which rows to show.
 */
package com.fentedex.news.detailmore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.ArticleSource;
import com.transsnet.news.more.ngblog.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.dialog.CustomToast;
import app.ui.views.ConfirmDialog;
import app.detail.more.ReportTextListener;
import app.detail.more.ReportManager;
import app.follow2.FollowManager;

/**
 * Shows the list of reasons a piece of content can be reported for.
 */
public class ReportDialogFragment extends NewsBaseFragment implements View.OnClickListener {

    public int contentType;
    public String contentId;

    /**
     * When null, the hide row is hidden. Otherwise its name fills the hide texts and its authorId
     * goes into hide reports and author follows.
     */
    public ArticleSource articleSource;

    /**
     * Its text, set in onCreateView, is reused with "?" appended as the confirm dialog title.
     */
    public TextView hideUserView;

    /**
     * Closes the whole host activity, not only this fragment.
     */
    public static void closeFragment(ReportDialogFragment fragment) {
        fragment.finishActivity();
    }

    /**
     * Skips the call when the fragment is detached (getActivity() returns null) or the activity is
     * already finishing.
     */
    public final void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for any id that does not set it, including "other". For "other", submitReport
        // then does nothing.
        String action = null;
        switch (v.getId()) {
            case R.id.copyright_issues:
                // Opens an email chooser with a preset subject and body. A report is still
                // submitted afterwards. With contentId "42", action is the label text followed
                // directly by "articleId: 42".
                Uri uri = Uri.parse("mailto:copyright@news.example");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_copyright_issues));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.copyright_issues_email_content));
                startActivity(Intent.createChooser(intent, getString(R.string.copyright_issues_select_email_app)));
                action = getResources().getString(R.string.copyright_issues) + "articleId: " + contentId;
                break;
            case R.id.obsolete:
                action = getResources().getString(R.string.obsolete_content);
                break;
            case R.id.sexual:
                action = getResources().getString(R.string.sexual_content);
                break;
            case R.id.violent:
                action = getResources().getString(R.string.violent_content);
                break;
            case R.id.fake:
                action = getResources().getString(R.string.fake_news);
                break;
            case R.id.ad:
                action = getResources().getString(R.string.ad_or_spam);
                break;
            case R.id.bait:
                action = getResources().getString(R.string.clickbait);
                break;
            case R.id.media:
                action = getResources().getString(R.string.media_wont_load);
                break;

            case R.id.other:
                // Replaces the activity's whole content view and adds a back-stack entry, so Back
                // returns to this menu. commitAllowingStateLoss lets the swap go through even
                // after the state has been saved.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment otherFragment = new OtherDialogFragment();
                Bundle args = new Bundle();
                args.putString("contentId", contentId);
                args.putInt("contentType", contentType);
                // The (String) cast is not needed here because putString has only one overload;
                // the key is stored with a null value.
                args.putString("channelId", null);
                otherFragment.setArguments(args);
                ft.replace(android.R.id.content, otherFragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
                break;
            case R.id.hide_container:
                // Returns without submitting. Any report for this row can only come from the
                // confirm dialog's listener.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(
                            getActivity(),
                            this.hideUserView.getText() + "?",
                            getString(R.string.hide_user_content_prefix, this.articleSource.name),
                            getString(R.string.cancel),
                            getString(R.string.hide_all));
                    confirmDialog.listener = new ReportTextListener(this);
                    confirmDialog.show();
                }
                return;
            case R.id.report_cancel:
                // Cancel closes the host activity without reporting.
                closeFragment(ReportDialogFragment.this);
                return;
        }

        submitReport(v, action, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the fields keep their defaults: contentId null, contentType 0 and
        // articleSource null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentId = bundle.getString("contentId", null);
            contentType = bundle.getInt("contentType", 0);
            articleSource = bundle.getParcelable("article_source");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout parameters of the XML root are not applied.
        View rootView = inflater.inflate(R.layout.dialog_fragment_report, null, false);

        rootView.findViewById(R.id.obsolete).setOnClickListener(this);
        rootView.findViewById(R.id.sexual).setOnClickListener(this);
        rootView.findViewById(R.id.violent).setOnClickListener(this);
        rootView.findViewById(R.id.fake).setOnClickListener(this);
        rootView.findViewById(R.id.ad).setOnClickListener(this);
        rootView.findViewById(R.id.bait).setOnClickListener(this);
        rootView.findViewById(R.id.media).setOnClickListener(this);
        View copyright = rootView.findViewById(R.id.copyright_issues);
        copyright.setVisibility(contentType == 0 ? View.VISIBLE : View.GONE);
        copyright.setOnClickListener(this);
        rootView.findViewById(R.id.other).setOnClickListener(this);
        rootView.findViewById(R.id.report_cancel).setOnClickListener(this);

        hideUserView = rootView.findViewById(R.id.hide_user);
        View hideContainer = rootView.findViewById(R.id.hide_container);
        if (articleSource != null) {
            hideContainer.setVisibility(View.VISIBLE);
            hideUserView.setText(getString(R.string.hide_all_from_prefix, this.articleSource.name));
            hideContainer.setOnClickListener(this);
        } else {
            hideContainer.setVisibility(View.GONE);
        }

        // A tap on the root outside the rows, which handle their own clicks, closes the activity
        // like a tap outside a dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFragment(ReportDialogFragment.this);
            }
        });

        return rootView;
    }

    /**
     * @param isFollowAuthor 用户举报是否选择了关注
     * */
    public final void submitReport(View sender, final String content, boolean isFollowAuthor) {
        // Does nothing for "other", because that row opens its own input screen instead.
        if (sender.getId() != R.id.other) {
            Intent intent = new Intent();
            intent.setAction("action_more_feed_back");
            intent.putExtra("contentId", contentId);
            intent.putExtra("contentType", contentType);
            // The cast picks the putExtra(String, String) overload; a bare null would match
            // several overloads and not compile.
            intent.putExtra("channelId", (String)null);
            LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);

            JSONObject postData = new JSONObject();
            try {
                postData.put("contentId", contentId);
                postData.put("contentType", contentType);
                postData.put("contentText", content);
                // authorId is added only for the hide row, and only when a source is known.
                if (sender.getId() == R.id.hide_container && articleSource != null) {
                    postData.put("authorId", articleSource.authorId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NewsUtils.logEvent(contentType == 0 ? "act_negative_news" : "act_negative_video", new Object[]{"id", "report"});
            // Both callbacks are empty, so the upload result changes nothing here. The toast and
            // the finish below run right away.
            ReportManager.getInstance().submitOtherReport(postData.toString(), new ReportManager.ReportCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {

                }
            });

            // 举报的提示语
            if (getActivity() != null && sender.getId() != R.id.copyright_issues) {
                CustomToast.makeText(getActivity(), getActivity().getString(R.string.thanks_report_check_it), Toast.LENGTH_SHORT)
                        .show();
            }

            // articleSource.authorId is read without a null check, so callers passing true must
            // have a non-null articleSource.
            if (isFollowAuthor) {
                FollowLabelData followLabelData = new FollowLabelData();
                followLabelData.id = articleSource.authorId;
                followLabelData.followType = "User";
                followLabelData.isFollowed = true;
                FollowManager.getInstance().follow(followLabelData, null);
            }

            // Runs after every submitted report, closing the menu along with its host activity.
            finishActivity();
        }
    }
}

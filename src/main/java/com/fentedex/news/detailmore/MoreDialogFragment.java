/*
 * Renders the "more" menu for one piece of content inside a host activity and finishes that
 * activity whenever the menu is closed. Arguments are written by newInstance and read back in
 * onCreate. onCreateView hides entries based on isNewsDetail and on the tribe authorities, and
 * onResume works out isSaved from the login state and the favorites sets. Save asks for login and
 * performs the toggle in onLoginChanged, not-interested and report swap in sub-fragments through
 * display, and remove and pin call the API with observers that get this fragment.
 */
package com.fentedex.news.detailmore;

import android.accounts.Account;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.common.network.ApiService;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountChangeListener;
import app.account.AccountHelper;
import favorite.FavoriteManager;
import net.jalvovia.ApiClient;
import app.report.Report;
import app.identity.NewsUtils;
import app.detail.more.DeleteResultObserver;
import app.detail.more.MoreDialogActionListener;
import app.detail.more.MoreSaveListener;
import app.detail.more.TribeDeleteObserver;
import app.ui.views.ConfirmDialog;
import app.offline.select.AppUtils;

public class MoreDialogFragment extends Fragment implements View.OnClickListener, AccountChangeListener {


    public View rootView;
    public LinearLayout saveLaterLayout;
    public LinearLayout copyLinkLayout;
    public LinearLayout notInterestLayout;
    public LinearLayout reportLayout;
    public TextView cancelView;

    /**
     * Stays true when no arguments are given, so the copy-link and save entries show by default.
     */
    public boolean isNewsDetail =true;
    /**
     * Recomputed on every onResume and read by onLoginChanged to decide which way the save toggle
     * goes.
     */
    public boolean isSaved;
    public String contentId;
    public int contentType;

    public String extraText;
    public String channelId;
    public TribeInfo tribeInfo;
    public AppCompatCheckBox savedCheck;
    public TextView savedHint;
    public ArticleSource articleSource;


    /**
     * The bundle keys used here must match those read in onCreate; the tribe info and article
     * source may be null.
     */
    public static MoreDialogFragment newInstance(String contentId, int contentType, String channelId, boolean isNewsDetail, TribeInfo resendTribeInfo, ArticleSource articleSource) {
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        bundle.putInt("contentType", contentType);
        bundle.putString("channelId", channelId);
        bundle.putBoolean("isNewsDetail" , isNewsDetail);
        bundle.putParcelable("key_tribe_info", resendTribeInfo);
        bundle.putParcelable("article_source", articleSource);
        MoreDialogFragment dialogFragment  =new MoreDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if(arguments !=null){
            contentId =arguments.getString("contentId");
            contentType =arguments.getInt("contentType");
            channelId =arguments.getString("channelId");
            isNewsDetail =arguments.getBoolean("isNewsDetail", true);
            tribeInfo = (TribeInfo) arguments.getParcelable("key_tribe_info");
            articleSource = (ArticleSource) arguments.getParcelable("article_source");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_fragment_more, container ,false);
        saveLaterLayout = rootView.findViewById(R.id.save_later);
        savedCheck = rootView.findViewById(R.id.saved_check);
        savedHint = rootView.findViewById(R.id.saved_hint);
        copyLinkLayout = rootView.findViewById(R.id.copy_link);
        // Copy link and save for later are offered only for the news detail case.
        if(isNewsDetail){
            copyLinkLayout.setVisibility(View.VISIBLE);
            saveLaterLayout.setVisibility(View.VISIBLE);
        }else {
            copyLinkLayout.setVisibility(View.GONE);
            saveLaterLayout.setVisibility(View.GONE);
        }
        notInterestLayout = rootView.findViewById(R.id.not_interest);
        reportLayout = rootView.findViewById(R.id.report);
        cancelView = rootView.findViewById(R.id.more_cancel);
        saveLaterLayout.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(this);
        notInterestLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        View remove = rootView.findViewById(R.id.remove);
        // Remove is offered only when the tribe authorities contain 3.
        if (null != tribeInfo && tribeInfo.authorities.contains(3)) {
            remove.setVisibility(View.VISIBLE);
            remove.setOnClickListener(this);
        } else {
            remove.setVisibility(View.GONE);
        }

        View top = rootView.findViewById(com.transsnet.news.more.ngblog.R.id.top);
        TextView topTv = top.findViewById(R.id.tv_top);
        if (null != tribeInfo && tribeInfo.authorities.contains(4)) {
            // The label reads "sticky on top" when there is no related article id or it is not
            // pinned, and "remove from top" only when a related article exists and
            // isRelatedArticleIsTop is true.
            topTv.setText(TextUtils.isEmpty(tribeInfo.relatedArticleId) ? R.string.sticky_on_top :
                    tribeInfo.isRelatedArticleIsTop ? R.string.remove_from_top : R.string.sticky_on_top);
            top.setVisibility(View.VISIBLE);
            top.setOnClickListener(this);
        } else {
            top.setVisibility(View.GONE);
        }

        // A tap on the root, outside the menu rows, finishes the host activity.
        rootView.setOnClickListener(view -> closeHost());
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Saved only when logged in and the content is in the matching favorites set
        if(contentType != 0 && contentType != 2){
            FavoriteManager favoriteManager = FavoriteManager.getInstance();
            isSaved = AccountHelper.getInstance().getAccount() != null && favoriteManager.favoriteVideoIds.contains(contentId);
        }else{
            FavoriteManager favoriteManager = FavoriteManager.getInstance();
            isSaved = AccountHelper.getInstance().getAccount() != null && favoriteManager.favoriteNewsIds.contains(contentId);
        }

        savedCheck.setChecked(isSaved);
        if(isSaved) {
            savedHint.setText(savedHint.getResources().getString(R.string.remove_from_saved));
        } else {
            savedHint.setText(savedHint.getResources().getString(R.string.save_for_later));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_later) {
            // The toggle itself happens only in onLoginChanged, so saving depends on requireLogin
            // calling back through this listener with a non-null account.
            AccountHelper.getInstance().requireLogin(getActivity(), this);
            // Only type 2 sends a save event, with source type "4" and refer "microblog_detail".
            if (contentType == 2) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = contentId;
                builder.sourceType = "4";
                builder.action = "action_save";
                builder.refer = "microblog_detail";
                NewsUtils.reportNewsEvent(builder.build());
            }
        } else if (id == R.id.copy_link) {
            ClipboardManager clipboard = (ClipboardManager)
                    getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text is built from the content type and id, and the host closes once the
            // toast is shown.
            ClipData clip = ClipData.newPlainText("url", AppUtils.buildContentShareText(contentType, contentId));
            clipboard.setPrimaryClip(clip);
            AppUtils.showToast(copyLinkLayout.getResources().getString(R.string.copied));
            closeHost();
        } else if (id == R.id.not_interest) {
            display(NoInterestDialogFragment.newInstance(contentId,  contentType,  channelId));
        } else if (id == R.id.report) {
            Fragment fragment = new ReportDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("contentId", contentId);
            bundle.putParcelable("article_source", articleSource);
            bundle.putInt("contentType", contentType);
            bundle.putString("channelId", channelId);
            fragment.setArguments(bundle);
            display(fragment);
        } else if (id == R.id.more_cancel) {
            closeHost();
        } else if (id == R.id.remove) {
            if (getActivity() != null) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.remove_post),
                        getString(R.string.remove_post_content), getString(R.string.cancel), getString(R.string.remove));
                // The listener holds this fragment so that confirming can reach the static
                // deleteTribe and dismissFragment helpers.
                confirmDialog.listener = new MoreDialogActionListener(this);
                confirmDialog.show();
            }
        } else if (id == com.transsnet.news.more.ngblog.R.id.top) {
            // Pinning needs a related article id, and the label shown in onCreateView relies on
            // the same field.
            if (null != tribeInfo && !TextUtils.isEmpty(tribeInfo.relatedArticleId)) {
                // The flag is 2 when the article is already on top and 1 otherwise; the result is
                // handled by DeleteResultObserver with this fragment.
                ApiClient.createApi(com.fentedex.news.network.ApiService.class).tribeTop(tribeInfo.id, tribeInfo.relatedArticleId, tribeInfo.isRelatedArticleIsTop ? 2 : 1).compose(NewsUtils::ioToMain).subscribe(new DeleteResultObserver(this));
            }
        }
    }

    /**
     * Static entry points that let the listener and observer classes close or act on a given
     * fragment.
     */
    public static void dismissFragment(MoreDialogFragment fragment) {
        fragment.closeHost();
    }

    // Deletes the tribe post shown in this dialog
    public static void deleteTribe(MoreDialogFragment fragment) {
        // fragment.tribeInfo must be non-null here; the remove button that leads to this call is
        // shown only when it is. The outcome goes to TribeDeleteObserver.
        ApiClient.createApi(ApiService.class).deleteTribe(fragment.contentId, fragment.tribeInfo.id).compose(NewsUtils::ioToMain).subscribe(new TribeDeleteObserver(fragment));
    }

    /**
     * Closing finishes the whole host activity; the checks avoid a null activity and finishing
     * twice.
     */
    public final void closeHost() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * The sub-screen replaces the host's content view and goes on the back stack, so back returns
     * to this menu. commitAllowingStateLoss avoids an exception when a click arrives after state
     * is saved, at the risk of losing the transaction.
     */
    private void display(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onLoginChanged(Account account, boolean loginOrLogout) {
        if(account !=null) {
            boolean isSave = !isSaved;
            FavoriteManager.getInstance().setFavorite(isSave, contentId, String.valueOf(contentType), new MoreSaveListener(this));
        }
    }
}

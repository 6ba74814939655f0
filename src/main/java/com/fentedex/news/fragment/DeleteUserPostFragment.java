/*
 * Shows a bottom sheet that lets the signed-in author delete one of their own posts. showIfAuthor
 * compares the account's user id with the post's author id and, on a match, opens the sheet with
 * the post id in its arguments; onViewCreated reads that id back and wires the two buttons. Delete
 * sends the request and dismisses the sheet at once, so the outcome is reported only by a toast
 * and, on success, by a UrlEvent carrying the post id, which ForyouFragment uses to remove the
 * matching item from its feed.
 */
package com.fentedex.news.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import app.context.AppContext;
import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.RxBus;
import app.dialog.CustomToast;
import app.message.UrlEvent;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.transsnet.news.more.ngblog.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DeleteUserPostFragment extends BottomSheetDialogFragment {

    public TextView deleteButton;
    public TextView cancelButton;

    /**
     * Returns true only when the sheet was shown; a null user id or a different author id returns
     * false and shows nothing. The argument key written here must match the one read in
     * onViewCreated.
     */
    public static boolean showIfAuthor(ListArticle model, FragmentManager fm) {
        String userId = AccountHelper.getInstance().userId;
        if (userId != null && userId.equals(model.publisher.authorId)) {
            String id = model.id;
            DeleteUserPostFragment f = new DeleteUserPostFragment();
            Bundle bundle = new Bundle();
            bundle.putString("DeleteUserPostFragment_id",id);
            f.setArguments(bundle);
            f.show(fm, "delete");
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_delete_user_post, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        // getArguments() is used without a null check, so the sheet must be created through
        // showIfAuthor, which always sets the id.
        final String postId = getArguments().getString("DeleteUserPostFragment_id");

        deleteButton = view.findViewById(R.id.delete);
        cancelButton = view.findViewById(R.id.cancel);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success needs both bizCode 10000 and a true data flag; any other response, and
                // any stream error, shows the delete-failed toast instead.
                ApiClient.createApi(ApiService.class)
                        .delete(postId)
                        .compose(NewsUtils::applyIoMainSchedulers)
                        .subscribe(new Observer<BaseResponse<Boolean>>() {
                            // The Disposable is not stored, so closing the sheet does not cancel
                            // the request.
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseResponse<Boolean> booleanBaseResponse) {
                                if (booleanBaseResponse.bizCode == 10000 && booleanBaseResponse.data) {
                                    // Broadcasts the deleted post id on the RxBus; ForyouFragment
                                    // listens for UrlEvent and deletes the item whose url matches
                                    // it.
                                    RxBus.Holder.INSTANCE.bus.onNext(new UrlEvent(postId));
                                    // Toasts use the application context because the sheet has
                                    // already been dismissed by the time the response arrives.
                                    CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.post_delete), 1).show();
                                } else {
                                    CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.delete_failed), 1).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                CustomToast.showNormalToast(AppContext.context, AppContext.context.getString(R.string.delete_failed), 1).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

                // Dismisses right after subscribing rather than waiting for the response; the
                // state-loss variant does not throw if the host's state was already saved.
                DeleteUserPostFragment.this.dismissAllowingStateLoss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteUserPostFragment.this.dismissAllowingStateLoss();
            }
        });
        // Clear the sheet background and skip the collapsed state
        view.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when the sheet container is the parent and the
                // content view has a measured height; the cast assumes that parent uses
                // CoordinatorLayout params.
                View parent = (View) view.getParent();
                parent.setBackground(new ColorDrawable(Color.TRANSPARENT));
                CoordinatorLayout.LayoutParams params =
                        (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                if (behavior != null) {
                    BottomSheetBehavior<View> sheetBehavior = (BottomSheetBehavior<View>) behavior;
                    // A peek height equal to the full content height makes the sheet open fully
                    // expanded, and skipCollapsed makes a downward drag hide it instead of
                    // stopping at a partial height.
                    sheetBehavior.setPeekHeight(view.getMeasuredHeight());
                    sheetBehavior.setSkipCollapsed(true);
                }
            }
        });
    }
}

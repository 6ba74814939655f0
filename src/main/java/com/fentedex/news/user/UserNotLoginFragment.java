/*
 * Shows the signed-out version of the user screen: it inflates the layout, pads the status-bar
 * view by the top inset, loads a follow-recommendation panel, and wires a login button and a menu
 * button. The red-point badge reads the host activity's unread flag only once, in onViewCreated,
 * so later changes to that flag are not shown until the view is created again. The menu button
 * works only when the host is MainActivity: it opens that activity's drawer and dismisses any
 * country popup the activity holds.
 */
package com.fentedex.news.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.widget.FollowRecommendPanel;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import app.offline.select.AppUtils;

public class UserNotLoginFragment extends NewsBaseFragment {

    /**
     * Shown only when the host MainActivity reports unread messages, and otherwise left as the
     * layout sets it; it is not updated after onViewCreated.
     */
    public AppCompatImageView redPointView;
    public FollowRecommendPanel recommendPanel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_not_login, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The top inset is applied to the status-bar spacer view so the content below it starts
        // under the system bar.
        AppUtils.setViewTopInset(getActivity(), view.findViewById(R.id.view_status_bar));

        redPointView = view.findViewById(R.id.iv_red_point);
        View btnLogin = view.findViewById(R.id.btn_login);
        recommendPanel = view.findViewById(R.id.recommend_panel);
        recommendPanel.setTitle(getString(R.string.see_other_people_on_more));
        recommendPanel.setRefer("me_follow_foryou");
        // Passes 2 and an empty string with the refer label set just above, so the panel has its
        // title and refer set before it loads.
        recommendPanel.loadRecommendFollows(2, "");

        btnLogin.setOnClickListener(v -> {
            // Login is requested with a null second argument and the source label Me; the activity
            // is read at click time here, unlike the menu listener below.
            AccountHelper.getInstance().requireLoginWithSource(getActivity(), null, "Me");
        });

        // Captured once, so the menu listener below keeps using the activity present when the view
        // was created.
        final Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            // A host that is not MainActivity leaves the badge as inflated.
            boolean hasUnreadMessages = ((MainActivity) activity).hasUnreadMessages;
            redPointView.setVisibility(hasUnreadMessages ? View.VISIBLE : View.GONE);
        }
        view.findViewById(R.id.iv_menu).setOnClickListener((View v) -> {
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.drawerLayout.openDrawer(Gravity.START);
                // Clearing the field after dismissing means the next menu tap skips this block
                // until the activity sets a new popup.
                if (mainActivity.countryPopup != null) {
                    mainActivity.countryPopup.dismiss();
                    mainActivity.countryPopup = null;
                }
            }
        });
    }
}

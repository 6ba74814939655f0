/*
 * Shows a tribe's description, rules, admin list and related tribes, and lets permitted users edit
 * the description or rules. bindTribeInfo and setLabels store their input and apply it to the
 * views when those exist. onViewCreated replays both, so data delivered before the view is built
 * still appears. Tapping the description or rules opens TribeDesRuleEditActivity, whose saved text
 * comes back through onActivityResult into tribeInfo and is bound again.
 */
package com.fentedex.news.tribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.AccountHelper;
import com.fentedex.common.data.FollowLabelData;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.tribe.data.TribeInfo;
import app.tribe.related.RelatedTribesObserver;
import com.fentedex.news.tribe.view.RelatedTribesPanel;
import com.fentedex.news.tribe.view.TribeAdminListPanel;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

public class TribeAboutFragment extends NewsBaseFragment implements View.OnClickListener {

    public String tribeId;
    public TribeInfo tribeInfo;

    public TextView descriptionView;
    public TextView ruleView;

    public RelatedTribesPanel relatedTribesPanel;
    public TribeAdminListPanel adminListPanel;

    public List<FollowLabelData> labels;

    /**
     * Stores the info even when detached, so a later onViewCreated can bind it. The views are
     * null-checked because this can run before they are looked up.
     */
    public void bindTribeInfo(TribeInfo tribeInfo) {
        this.tribeInfo = tribeInfo;

        if (isDetached()) {
            return;
        }

        if (tribeInfo != null) {
            String description = tribeInfo.description;
            if (descriptionView != null) {
                descriptionView.setText(description);
                // Click listeners are attached only once tribe info exists, so taps do nothing
                // before the first bind.
                descriptionView.setOnClickListener(this);
            }

            String rule = tribeInfo.rule;
            if (ruleView != null) {
                // A null or empty rule shows the tribe_introduction_des text instead.
                ruleView.setText(TextUtils.isEmpty(rule) ? getString(R.string.tribe_introduction_des): rule);
                ruleView.setOnClickListener(this);
            }
        }
    }

    public void setLabels(List<FollowLabelData> labels) {
        this.labels = labels;

        if (isDetached()) {
            return;
        }

        if (adminListPanel != null) {
            // A null or empty list hides the admin panel rather than showing it blank.
            if (labels != null && !labels.isEmpty()) {
                adminListPanel.setData(labels);
                adminListPanel.setVisibility(View.VISIBLE);
            } else {
                adminListPanel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled edits, missing data and results arriving with no tribe info are ignored.
        // Request code 1 updates the description and 2 updates the rule, matching the codes passed
        // in onClick.
        if (resultCode == Activity.RESULT_OK && data != null && tribeInfo != null) {
            String value = data.getStringExtra("save_value");

            switch (requestCode) {
                case 1:
                    tribeInfo.description = value;
                    bindTribeInfo(tribeInfo);
                    break;

                case 2:
                    tribeInfo.rule = value;
                    bindTribeInfo(tribeInfo);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_des:
                // Editing needs a signed-in account and the matching authority in
                // tribeInfo.authorities: 1 for the description, 2 for the rule. Otherwise the tap
                // does nothing.
                if (AccountHelper.getInstance().findAccount() != null) {
                    if (tribeInfo != null) {
                        List<Integer> authorities = tribeInfo.authorities;
                        if (authorities != null && authorities.contains(1)) {
                            // Type and request code are both 1 here, so the saved text lands in
                            // the description case of onActivityResult.
                            TribeDesRuleEditActivity.startForResult(getContext(), this,
                                    1, tribeId, tribeInfo.description, 1);
                        }
                    }
                }
                break;

            case R.id.tv_rule:
                if (AccountHelper.getInstance().findAccount() != null) {
                    if (tribeInfo != null) {
                        List<Integer> authorities = tribeInfo.authorities;
                        if (authorities != null && authorities.contains(2)) {
                            TribeDesRuleEditActivity.startForResult(getContext(), this,
                                    2, tribeId, tribeInfo.rule, 2);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getArguments();
        if (data != null) {
            // Used both when launching the edit screen and for the related-tribes request.
            tribeId = data.getString("KEY_TRIBE_ID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tribe_about, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descriptionView = view.findViewById(R.id.tv_des);
        ruleView = view.findViewById(R.id.tv_rule);
        adminListPanel = view.findViewById(R.id.panel_admin_list);
        relatedTribesPanel = view.findViewById(R.id.panel_related_tribes);

        // Replays data that may have arrived before the view existed.
        bindTribeInfo(tribeInfo);
        setLabels(labels);
        // Related tribes are fetched again each time the view is created, and
        // RelatedTribesObserver fills the panel with the result.
        ApiClient.createApi(ApiService.class).getRecommendTribes(tribeId)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new RelatedTribesObserver(relatedTribesPanel));
    }
}

/*
 * Runs a two-step onboarding screen: step one shows each stored interest as a bubble and needs at
 * least three picks, and step two asks for a gender. onCreate builds the bubbles from
 * InterestManager's interest list. It marks the ones already saved as picked and seeds
 * selectedCount and selectedIds from them; the picker adapter and listener are both handed this
 * activity. updateNextButton styles the button from those fields and from isFirstStep. The first
 * button tap saves the picks, switches the views to the gender step, rebinds the button and
 * submits silently. The second tap saves the gender, submits again with toasts and finishes.
 */
package com.fentedex.news.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.data.InterestEntity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.CustomizeButton;
import com.fentedex.news.widget.GenderGroup;
import com.igalata.bubblepicker.model.BubbleGradient;
import com.igalata.bubblepicker.model.PickerItem;
import com.igalata.bubblepicker.rendering.BubblePicker;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.util.CachePrefs;
import app.report.Report;
import app.identity.NewsUtils;
import app.dialog.CustomToast;
import listening.interest.InterestManager;
import app.ui.listener.InterestsBubbleListener;
import app.ui.listener.InterestsPickerAdapter;
import app.offline.select.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterestsSettingActivity extends NewsBaseActivity implements View.OnClickListener{

    /**
     * Eight bubble colors picked by index % 8. Because index is incremented before use, the first
     * interest gets the second color and the eighth interest wraps back to the first.
     */
    public static final String[] bubbleColors = {
            "#17B884",
            "#FEB333",
            "#9A45DC",
            "#4075EF",
            "#94DF3D",
            "#F34C98",
            "#2CA2E1",
            "#FF5A5A",
    };
    public GenderGroup genderGroup;

    public BubblePicker bubblePicker;

    public CustomizeButton nextButton;

    /**
     * Set only when submitHobbies actually sends a request; finish then reports RESULT_OK to the
     * caller.
     */
    public boolean hasSubmitted;
    /**
     * True while the bubbles are shown; the first button tap clears it, and nothing sets it back.
     */
    public boolean isFirstStep = true;
    /**
     * Starts from the stored gender; -1 counts as no choice and keeps the step-two button
     * inactive.
     */
    public int selectedGender = InterestManager.getGender();
    public List<InterestEntity> interests = new ArrayList<>();
    /**
     * Count used for the three-pick rule, while selectedIds holds the ids that get saved.
     */
    public int selectedCount = 0;
    public HashSet<String> selectedIds = new HashSet<>();
    public List<PickerItem> bubbleItems = new ArrayList<>();

    public TextView stepView;
    public TextView titleView;
    public TextView subTitleView;
    /**
     * Read from the intent with a default of true; false hides the back icon and title and adds
     * the slide transition on finish.
     */
    public boolean fromSetting;

    /**
     * In step one the button becomes active at three picks and otherwise shows how many are still
     * needed; for example, one pick shows 3 - 1 = 2. In step two it is active only when the gender
     * is not -1, and the gender group is synced to that value.
     */
    public final void updateNextButton() {
        if (isFirstStep) {
            if (selectedCount >= 3) {
                nextButton.updateStyle(true);
                nextButton.setContent(getString(R.string.select_continue));
            } else {
                nextButton.updateStyle(false);
                nextButton.setContent(getString(R.string.select_prefix_to_continue, 3 - selectedCount));
            }
        } else {
            nextButton.updateStyle(selectedGender != -1);
            genderGroup.selectGender(selectedGender);
        }
    }

    @Override
    public void finish() {
        // Only a screen that actually sent hobbies returns RESULT_OK; otherwise the default result
        // is left in place.
        if (hasSubmitted) {
            setResult(RESULT_OK);
        }
        super.finish();
        // The transition is applied right after super.finish, and only when the screen was not
        // opened from settings.
        if (!fromSetting)
            overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    /**
     * Flags extra interests as added and posts the payload built by InterestManager. An empty
     * payload sends nothing and leaves hasSubmitted false. silent hides both toasts; the step-one
     * tap passes true and the final tap passes false.
     */
    public final void submitHobbies(final boolean silent) {
        InterestManager.setAddExtraInterests(true);
        String extraInfo = InterestManager.buildExtraInfo();
        if (TextUtils.isEmpty(extraInfo)) return;
        hasSubmitted = true;
        ApiClient.createApi(ApiService.class).updateUserHobbies(extraInfo).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (call.isCanceled()) {
                    return;
                }
                // Success needs an HTTP success, a body and bizCode 10000. Anything else falls
                // through to onFailure with a null throwable, so the failure toast comes from a
                // single path.
                if (response.isSuccessful() && response.body() != null) {
                    BaseResponse data = response.body();
                    if (data.bizCode == 10000) {
                        if (!silent) {
                            CustomToast.makeText(AppContext.context, R.string.customize_successfully, Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                }
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call shows no toast at all.
                if (call.isCanceled()) {
                    return;
                }
                if (!silent) {
                    CustomToast.makeText(AppContext.context, R.string.customize_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The layout and back-icon taps go through onBackPressed. Skip shows a hint toast and then
        // calls finish, so the result and transition logic in finish still run.
        switch (v.getId()) {
            case R.id.constraintLayout:
            case R.id.content_container:
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.skip_view:
                CustomToast.showNormalToast(AppContext.context,
                        AppContext.context.getString(R.string.customize_setting_tips), Toast.LENGTH_LONG).show();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any failure to lock the orientation is swallowed, so the screen still opens.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        // Stores false under show_add_extra_interests as soon as the screen is created, before the
        // user makes any choice.
        CachePrefs.getNewsPrefs().edit().putBoolean("show_add_extra_interests", false).apply();
        setContentView(R.layout.activity_interests_setting);
        interests.addAll(InterestManager.getInterestList());

        int index = 0;
        for (InterestEntity interest : interests) {
            index++;
            // Selection is rebuilt from the saved pick list rather than taken from the entity. An
            // id that appears twice in that list still counts the interest once.
            interest.isSelected = false;
            for (String s : InterestManager.getPickInterestList()) {
                if (TextUtils.equals(s, interest.id)) {
                    interest.isSelected = true;
                }
            }
            if (interest.isSelected) {
                selectedCount++;
                selectedIds.add(interest.id);
            }
            PickerItem pickerItem = new PickerItem();
            pickerItem.setTitle(interest.name);
            pickerItem.setId(interest.id);
            pickerItem.setImageSize(AppUtils.dpToPxInt(this, 80));
            pickerItem.setSelected(interest.isSelected);
            int color = Color.parseColor(bubbleColors[index % 8]);
            // The gradient runs from one color to the same color, so each bubble is flat. Text
            // uses the bubble color when unselected and white when selected.
            pickerItem.setGradient(new BubbleGradient(color, color, BubbleGradient.VERTICAL));
            pickerItem.setTextColor(color);
            pickerItem.setSelectedTextColor(Color.WHITE);
            pickerItem.setColor(color);
            bubbleItems.add(pickerItem);
        }

        View backIcon = findViewById(R.id.back_icon);
        backIcon.setOnClickListener(this);
        genderGroup = findViewById(R.id.gender_group);
        stepView = findViewById(R.id.tv_step);
        nextButton = findViewById(R.id.custom_button);
        titleView = findViewById(R.id.tv_title);
        subTitleView = findViewById(R.id.tv_sub_title);
        findViewById(R.id.skip_view).setOnClickListener(this);
        ConstraintLayout cl = findViewById(R.id.content_container);
        cl.setOnClickListener(this);
        bubblePicker = findViewById(R.id.picker_group);
        bubblePicker.setCenterImmediately(true);
        bubblePicker.setAdapter(new InterestsPickerAdapter(this));
        // Lists under ten items step more slowly (0.002 against 0.003); swipe speed is 2 in both
        // cases.
        if (interests.size() < 10){
            bubblePicker.setSwipeMoveSpeed(2f);
            bubblePicker.setStep(0.002f);
        }else {
            bubblePicker.setSwipeMoveSpeed(2f);
            bubblePicker.setStep(0.003f);
        }
        bubblePicker.setBubbleSize(20);
        bubblePicker.setListener(new InterestsBubbleListener(this));

        updateNextButton();
        Report.Builder builder = new Report.Builder();
        builder.refer = "interests_interests_page";
        NewsUtils.reportNewsEvent(builder.build());

        updateNextButton();
        // Puts the views in the step-one state: bubbles visible, gender group hidden, and the step
        // 1 title.
        bubblePicker.setVisibility(View.VISIBLE);
        genderGroup.setVisibility(View.GONE);
        stepView.setText(getString(R.string.step_prefix, 1));
        titleView.setText(R.string.pick_3_or_more_interests);
        subTitleView.setVisibility(View.VISIBLE);
        // Step 1 stores the picked interests, then switches to the gender step
        nextButton.setOnClickListener(v -> {
            StringBuilder hobbies = new StringBuilder();
            for (String id : selectedIds) {
                hobbies.append(id).append(",");
            }
            // Saved as comma-joined ids with a trailing comma, in HashSet order; for example,
            // picks a and b give "a,b," or "b,a,".
            InterestManager.setPickInterestList(hobbies.toString());
            Report.Builder reportBuilder = new Report.Builder();
            reportBuilder.refer = "interests_gender_page";
            NewsUtils.reportNewsEvent(reportBuilder.build());

            isFirstStep = false;
            // With isFirstStep now false, updateNextButton takes the gender branch; the label is
            // then replaced.
            updateNextButton();
            nextButton.setContent(getString(R.string.customize));

            stepView.setText(getString(R.string.step_prefix, 2));
            bubblePicker.setVisibility(View.GONE);
            genderGroup.setVisibility(View.VISIBLE);
            genderGroup.selectGender(selectedGender);
            titleView.setText(R.string.what_is_your_gender);
            subTitleView.setVisibility(View.GONE);
            // Rebinding replaces the step-one handler. The next tap saves the gender, submits with
            // toasts and finishes.
            nextButton.setOnClickListener(v1 -> {
                InterestManager.setGender(selectedGender);
                submitHobbies(false);
                finish();

            });
            // Checking a gender activates the button. An unchecked event leaves the style
            // unchanged but still records that gender.
            genderGroup.setSelectListener((gender, isChecked) -> {
                if (isChecked) {
                    nextButton.updateStyle(true);
                }
                selectedGender = gender;
            });
            // Interests are sent silently at once, before any gender is chosen.
            submitHobbies(true);
        });
        fromSetting = getIntent().getBooleanExtra("from_setting", true);
        if (!fromSetting) {
            backIcon.setVisibility(View.GONE);
            findViewById(R.id.interest_title).setVisibility(View.GONE);
            titleView.setTextSize(32);
            // Onboarding layout: the content container gets margins converted from dp.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) cl.getLayoutParams();
            lp.bottomMargin = AppUtils.dpToPxInt(this, 28);
            lp.topMargin = AppUtils.dpToPxInt(this, 31);
            lp.leftMargin = AppUtils.dpToPxInt(this, 16);
            lp.rightMargin = AppUtils.dpToPxInt(this, 16);
            cl.setLayoutParams(lp);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The picker is paused and resumed together with the activity.
        bubblePicker.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        bubblePicker.onResume();
    }
}

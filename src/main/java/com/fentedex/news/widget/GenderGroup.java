/*
 * Three GenderCircleView choices, each with its own icon, form a single-choice gender picker that
 * uses code 1 for the male circle, 2 for the female circle and 0 for the none circle. Once the
 * layout is inflated, a tap on a circle first reports its code to the GenderSelectListener.
 * selectGender then redraws all three circles and shows only the matching icon, so only the tapped
 * choice looks selected. All three circles share one firstSelection flag, which lets the listener
 * tell the group's first tap from later ones.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.transsnet.news.more.ngblog.R;

public class GenderGroup extends ConstraintLayout {
    public GenderGroup(@NonNull Context context) {
        super(context);
    }

    public GenderGroup(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GenderGroup(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageView maleIcon;
    public ImageView femaleIcon;
    public ImageView noneIcon;

    public GenderCircleView maleCircle;
    public GenderCircleView femaleCircle;
    public GenderCircleView noneCircle;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.layout_gender_group, this);
        maleIcon = findViewById(R.id.iv_gender_male);
        femaleIcon = findViewById(R.id.iv_gender_female);
        noneIcon = findViewById(R.id.iv_gender_none);
        maleCircle = findViewById(R.id.gender_male_circle_view);
        femaleCircle = findViewById(R.id.gender_female_circle_view);
        noneCircle = findViewById(R.id.gender_none_circle_view);
        // All icons start hidden, so none shows until a circle is tapped or selectGender is
        // called.
        maleIcon.setVisibility(GONE);
        femaleIcon.setVisibility(GONE);
        noneIcon.setVisibility(GONE);
        maleCircle.setSelectListener(() -> {
            // The listener runs before firstSelection is cleared. It therefore receives true on
            // the group's first tap, whichever circle that was, and false on every later tap.
            if (selectListener != null) selectListener.onGenderSelected(1, firstSelection);
            selectGender(1);
            if (firstSelection) {
                firstSelection = false;
            }
        });
        femaleCircle.setSelectListener(() -> {
            if (selectListener != null) selectListener.onGenderSelected(2, firstSelection);
            selectGender(2);
            if (firstSelection) {
                firstSelection = false;
            }
        });
        noneCircle.setSelectListener(() -> {
            if (selectListener != null) selectListener.onGenderSelected(0, firstSelection);
            selectGender(0);
            if (firstSelection) {
                firstSelection = false;
            }
        });
    }

    /**
     * Any code other than 0, 1 or 2, for example 5, hides every icon and draws all three circles
     * unselected. Calling this directly leaves firstSelection unchanged.
     */
    public void selectGender(int gender) {
        maleIcon.setVisibility(gender == 1 ? VISIBLE : GONE);
        femaleIcon.setVisibility(gender == 2 ? VISIBLE : GONE);
        noneIcon.setVisibility(gender == 0 ? VISIBLE : GONE);
        maleCircle.updateAppearance(gender == 1);
        femaleCircle.updateAppearance(gender == 2);
        noneCircle.updateAppearance(gender == 0);
    }

    public GenderSelectListener selectListener;
    public boolean firstSelection = true;

    public void setSelectListener(GenderSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface GenderSelectListener {
        void onGenderSelected(int gender, boolean firstTime);
    }
}

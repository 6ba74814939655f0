/*
 * A settings row with an icon, a name and a description. The constructor inflates the children and
 * reads the three values from XML attributes. onFinishInflate then finds the child views and shows
 * those values. setPrivacy stores a privacy code and, for 1 or 0, swaps the description for the
 * public or private string.
 */
package com.news.publication.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.drawable.Drawable2;
import app.post.module.Layouts;
import app.res.drawable.Strings;
import app.res.drawable.Styleables;
import app.res.drawable.ViewIds;

public class PostOptionLayout extends LinearLayout {

    //options
    public int iconResId;
    public String name;
    public String desc;
    //other
    public int privacy = 1;

    public ImageView iconView;
    public TextView nameView;
    public TextView descView;
    public ImageView imageView;

    public PostOptionLayout(Context context) {
        this(context, null);
    }

    public PostOptionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostOptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // inflate view
        View.inflate(context, Layouts.post_layout_post_potion, this);

        // init attrs
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.PostOptionLayout, defStyleAttr, 0);
        // Without the src attribute the icon falls back to the default follow drawable; name and
        // desc stay null when absent.
        iconResId = a.getResourceId(Styleables.PostOptionLayout_post_option_src, Drawable2.post_ic_follow_default);
        name = a.getString(Styleables.PostOptionLayout_post_option_name);
        desc = a.getString(Styleables.PostOptionLayout_post_option_desc);
        // The TypedArray must be recycled once read, and no value may be read from it after this.
        a.recycle();
    }

    public int getPrivacy() {
        return privacy;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when this view is inflated from XML, so these fields stay null
        // when the view is built in code.
        iconView = findViewById(ViewIds.icon);
        nameView = findViewById(ViewIds.name);
        descView = findViewById(ViewIds.desc);
        imageView = findViewById(ViewIds.img);

        //refresh view
        iconView.setImageResource(iconResId);
        nameView.setText(name);
        descView.setText(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
        // Looks up descView itself so setDesc also works when onFinishInflate has not run.
        if (descView == null) descView = findViewById(ViewIds.desc);
        descView.setText(desc);
    }

    /**
     * Values other than 1 and 0 are stored, but the description is left as it was.
     */
    public void setPrivacy(int privacy) {
        this.privacy = privacy;
        if (1 == privacy) {
            setDesc(getResources().getString(Strings.post_public_str));
        } else if (privacy == 0) {
            setDesc(getResources().getString(Strings.post_private_str));

        }
    }
}

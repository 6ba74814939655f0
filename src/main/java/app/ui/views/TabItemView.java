/*
 * Tab view that inflates its layout asynchronously when constructed. Every setter stores its value
 * in a field and touches the child views only once inflated is true. TabInflateListener later
 * binds the views and replays those fields, so setters can be called at any time.
 */
package app.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.transsnet.news.more.ngblog.R;

public class TabItemView extends FrameLayout {

    public AppCompatImageView iconView;
    public AppCompatImageView logoView;
    public AppCompatImageView newSignView;
    public AppCompatTextView nameView;

    /**
     * These fields keep the latest setter values so they can be replayed once inflation finishes.
     */
    public boolean allCaps = true;
    public int logoRes;
    public int textAppearanceRes;
    public String bgUrl;
    public String name;

    public boolean showNew = false;
    /**
     * Both colours must be nonzero for setSelect to tint anything. Until both are set, selection
     * changes only update the flag.
     */
    public int selectedColor;
    public int unselectedColor;
    public boolean selected = false;
    public boolean inflated = false;

    public TabItemView(@NonNull Context context) {
        super(context, null, 0);
        // The child views are null until TabInflateListener runs, so setters called before then
        // only record their values.
        new AsyncLayoutInflater(context).inflate(R.layout.tab_item, this, new TabInflateListener(this));
    }

    public void setTextAppearance(int res) {
        this.textAppearanceRes = res;

        if (!inflated) {
            return;
        }

        // A resource id of 0 leaves the current text appearance unchanged.
        if (res != 0) {
            nameView.setTextAppearance(getContext(), res);
        }
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;

        if (!inflated) {
            return;
        }

        nameView.setAllCaps(allCaps);
    }

    public void setBg(String url) {
        bgUrl = url;

        if (!inflated) {
            return;
        }

        // A null or empty URL hides the icon. Otherwise Glide loads the URL and caches the decoded
        // resource on disk.
        if (!TextUtils.isEmpty(url)) {
            iconView.setVisibility(VISIBLE);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            Glide.with(this).load(url).apply(options).into(iconView);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void setName(String name) {
        this.name = name;

        if (!inflated) {
            return;
        }

        nameView.setText(name);
    }

    public void setLogo(int logoRes) {
        this.logoRes = logoRes;

        if (!inflated) {
            return;
        }

        // A logo resource of 0 hides the logo view instead of setting an image.
        if (logoRes != 0) {
            logoView.setVisibility(VISIBLE);
            logoView.setImageResource(logoRes);
        } else {
            logoView.setVisibility(GONE);
        }
    }

    public void setNew(boolean showNew) {
        this.showNew = showNew;

        if (!inflated) {
            return;
        }

        newSignView.setVisibility(showNew ? VISIBLE : GONE);
    }

    public void setSelect(boolean selected) {
        this.selected = selected;

        if (!inflated) {
            return;
        }

        // A colour of 0 counts as unset here, so fully transparent black cannot be used as a tab
        // colour.
        if (selectedColor != 0 && unselectedColor != 0) {
            nameView.setTextColor(selected ? selectedColor : unselectedColor);
            // SRC_IN replaces the colour of the logo's opaque pixels with the tint and keeps their
            // shape.
            logoView.setColorFilter(selected ? selectedColor : unselectedColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Called by TabInflateListener after the layout is added. If the layout lacks one of these
     * ids, the matching field stays null.
     */
    public static void bindViews(TabItemView tabItemView) {
        tabItemView.iconView = tabItemView.findViewById(R.id.tab_img);
        tabItemView.logoView = tabItemView.findViewById(R.id.tab_logo);
        tabItemView.newSignView = tabItemView.findViewById(R.id.new_sign);
        tabItemView.nameView = tabItemView.findViewById(R.id.tab_name);
    }
}

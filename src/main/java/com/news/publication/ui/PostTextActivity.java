/*
 * Builds a text post whose text can sit on a chosen background. The resizable edit layout holds
 * that text and background, and getBackgroundPicPath reports the background url only while the
 * layout is visible. setupContent wires the "more" button, the text watchers and the mention
 * input, and requests the "user_background_config" common config, handing the filtered results to
 * PluginBundle. Backgrounds chosen in BgImageListDialogFragment come back through
 * onBackgroundSelected, and all views are looked up through getCachedView.
 */
package com.news.publication.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.news.publication.data.Background;
import com.news.publication.data.CommonConfigRequest;
import com.news.publication.net.ApiService;
import com.news.publication.widget.AutoSizeEditLayout;
import com.news.publication.widget.MentionEditText;
import com.news.publication.widget.PostSmoothInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import app.country.CountryManager;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.post.module.Layouts;
import app.res.drawable.ViewIds;
import app.res.drawable.mention.MentionType;
import app.post.module.ui.BgTextWatcher;
import app.post.module.ui.ConfigFilter;
import app.post.module.ui.ConfigFlatMapper;
import app.post.module.ui.ContentTextWatcher;
import app.post.module.ui.EditVisibleListener;
import com.fentedex.news.listening.activity.ErrorConsumer;
import app.post.module.ui.MoreBgClickListener;
import app.post.module.ui.PluginBundle;
import app.post.module.ui.ResponseFilter;

public final class PostTextActivity extends BasePostActivity implements
        BgImageListDialogFragment.BackgroundSelectListener {

    public final ArrayList<Background> backgrounds = new ArrayList<>();
    /**
     * Maps view ids to the views found by getCachedView; it is created on first use.
     */
    public HashMap viewCache;

    /**
     * Static form of onBackgroundSelected that takes the activity as a parameter.
     */
    public static final void applyBackground(PostTextActivity activity, Background background) {
        AutoSizeEditLayout editLayout = (AutoSizeEditLayout) activity.getCachedView(ViewIds.autoSizeEditLayout);
        editLayout.setBg(background);
    }

    @Override
    public String getBackgroundPicPath() {
        String bgPath = null;
        AutoSizeEditLayout editLayout = (AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout);
        Background background = editLayout.getEditBackground();
        AutoSizeEditLayout editLayout2 = (AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout);
        // Both lookups return the same cached layout. While it is hidden the result is null even
        // if a background was set; only a visible layout with a background yields that
        // background's url.
        if (editLayout2.getVisibility() == View.VISIBLE && background != null) {
            bgPath = background.url;
        }
        return bgPath;
    }

    @Override
    public void setupContent() {
        ((ImageView) this.getCachedView(ViewIds.more_bg)).setOnClickListener(new MoreBgClickListener(this));
        ((AutoSizeEditLayout) this.getCachedView(ViewIds.autoSizeEditLayout)).setVisibleListener(new EditVisibleListener(this));
        ((AutoSizeEditLayout) this.getCachedView(ViewIds.autoSizeEditLayout)).setOnMentionInputListener(this);
        ((AutoSizeEditLayout) this.getCachedView(ViewIds.autoSizeEditLayout)).resizableEditText.addTextChangedListener(new BgTextWatcher(this));
        ((MentionEditText) this.getCachedView(ViewIds.et_content)).addTextChangedListener(new ContentTextWatcher(this));
        ArrayList<CommonConfigRequest> commonConfigRequestList = new ArrayList<CommonConfigRequest>();
        // A single request for the "user_background_config" entry, tagged with the country id from
        // CountryManager and serialised with Gson into the JSON string that the API call takes.
        commonConfigRequestList.add((new CommonConfigRequest("user_background_config", "common", "application", CountryManager.getCountryId())));
        String configJson = (new Gson()).toJson(commonConfigRequestList);
        // Responses pass ResponseFilter, are expanded by ConfigFlatMapper and filtered by
        // ConfigFilter before PluginBundle receives them; errors go to ErrorConsumer instead of
        // reaching PluginBundle.
        ApiClient.createApi(ApiService.class).getCommonConfigObsevable(configJson).filter(ResponseFilter.INSTANCE).flatMap(ConfigFlatMapper.INSTANCE).filter(ConfigFilter.INSTANCE).compose(NewsUtils::applyIoMainSchedulers).subscribe(new PluginBundle(this), ErrorConsumer.INSTANCE_ERROR_CONSUMER);
        AutoSizeEditLayout autoSizeEditLayout = (AutoSizeEditLayout) this.getCachedView(ViewIds.autoSizeEditLayout);
        EditText resizableEditText = autoSizeEditLayout.getResizableEditText();
        // The smooth input layout is told about focus changes of the background text field.
        resizableEditText.setOnFocusChangeListener((PostSmoothInputLayout) this.getCachedView(ViewIds.smoothInput));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(Layouts.post_activity_post_text);
        // Text passed in the "TEXT" extra prefills contentEditText, inherited from
        // BasePostActivity; without the extra the field is left as it is.
        String text = this.getIntent().getStringExtra("TEXT");
        if (text != null) {
            this.contentEditText.setText(text);
        }
    }

    @Override
    public void onBackgroundSelected(Background background) {
        AutoSizeEditLayout sizeEditLayout = (AutoSizeEditLayout) getCachedView(ViewIds.autoSizeEditLayout);
        sizeEditLayout.setBg(background);
    }

    @Override
    public void insertMention(MentionType val) {
        super.insertMention(val);
        String tag = val.getTagHeader();
        // The pattern is the tag header, then the mention text passed through
        // MentionEditText.escapeRegex as group 1, then one trailing space.
        val.pattern = Pattern.compile(tag + "(" + MentionEditText.escapeRegex(val.getText()) + ") ");
        MentionEditText editText = (MentionEditText) ((AutoSizeEditLayout) this.getCachedView(ViewIds.autoSizeEditLayout)).getResizableEditText();
        // After the base class step, the mention is also registered with the background text
        // field, and highlightMentions re-applies its styling.
        editText.mentionTypes.add(val);
        editText.highlightMentions();
    }

    @Override
    public String getPostType() {
        // Always "1", whether or not a background is in use.
        return "1";
    }

    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        // A null entry means both "not cached" and "not found", so an id with no view is searched
        // again on each call; Integer.valueOf and the autoboxing in put give equal keys.
        if ((view = (View) this.viewCache.get(Integer.valueOf(viewId))) == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}

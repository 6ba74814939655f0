/*
 * Keeps an editable text field's font size matched to a hidden auto-sizing TextView. Every edit is
 * copied into the sizing view, which shrinks its text uniformly between 1 and 22 dp, and after a
 * short delay the measured pixel size is copied back onto the edit field. An optional Background
 * record supplies an image shown behind the text. After each resize or background change, a
 * VisibleListener receives onVisible or onInvisible, based on whether a background is set and on
 * the sizing view's line count.
 */
package com.news.publication.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import app.util.ImageUtil;
import com.transsnet.news.more.ngblog.R;
import com.news.publication.data.Background;
import com.news.publication.runnable.AutoSizeRunnable;

/**
 * 可自动调整大小的EditText
 * 采取方案为使用两个控件，一个不可编辑的TextView，用来测量大小，一个可编辑EditText，用来设置大小和输入。
 */
public class AutoSizeEditLayout extends FrameLayout implements TextWatcher {

  /**
   * Receives a copy of every edit; its auto-sized text size is the value pushed to the edit field,
   * and its line count drives updateVisibility.
   */
  public TextView sizingTextView;
  public MentionEditText resizableEditText;
  public Background editBackground;
  public ImageView backgroundImage;
  public VisibleListener visibleListener;

  public AutoSizeEditLayout(Context context) {
    this(context, null);
  }

  public AutoSizeEditLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutoSizeEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The inflated layout must contain views with the three ids looked up below, otherwise these
    // fields stay null.
    inflate(context, R.layout.post_layout_post_text_edit, this);

    sizingTextView = findViewById(R.id.invisibleTextView);
    resizableEditText = findViewById(R.id.et_content_autosize);
    backgroundImage = findViewById(R.id.background);

    // Registered before any text is set, so typing and each later setText pass through
    // afterTextChanged.
    resizableEditText.addTextChangedListener(this);
    TextViewCompat.setAutoSizeTextTypeWithDefaults(sizingTextView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    // Overrides the defaults set on the previous line, so sizes step 1 dp at a time from 1 to 22
    // dp.
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(sizingTextView, 1, 22, 1,
        TypedValue.COMPLEX_UNIT_DIP);

    // Runs AutoSizeRunnable with this layout once, 300 ms after construction.
    sizingTextView.postDelayed(new AutoSizeRunnable(this), 300);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    sizingTextView.setText(s, TextView.BufferType.NORMAL);

    // 延时将输入框字体和TextView大小同步
    sizingTextView.postDelayed(() -> {
      // getTextSize returns pixels, which is why the edit field is set with COMPLEX_UNIT_PX rather
      // than dp; for example, a sizing view shrunk to 16 dp on a 3x density screen yields 48 px.
      float textSize = sizingTextView.getTextSize();
      resizableEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      updateVisibility();
    }, 100);
  }

  public Background getEditBackground() {
    return editBackground;
  }

  public MentionEditText getResizableEditText() {
    return resizableEditText;
  }

  @Nullable
  public Editable getText() {
    return resizableEditText.getText();
  }

  /**
   * Reads the sizing view's line count, which can lag the edit field until that view's next
   * layout.
   */
  public int getlineCount() {
    return sizingTextView.getLineCount();
  }

  public void setBg(@Nullable Background background) {
    this.editBackground = background;
    // A null background clears the image, and in both cases visibility is re-evaluated afterwards.
    if (background != null) {
      ImageUtil
          .loadViewImage(backgroundImage, background.url, null, R.drawable.post_ic_follow_default,
              R.drawable.post_ic_follow_default);
    } else {
      backgroundImage.setImageDrawable(null);
    }
    updateVisibility();
  }

  public void setOnMentionInputListener(MentionEditText.MentionInputListener listener) {
    resizableEditText.setOnMentionInputListener(listener);
  }

  public void setText(Editable s) {
    resizableEditText.setText(s);
  }

  public void setVisibleListener(VisibleListener visibleListener) {
    this.visibleListener = visibleListener;
  }

  public final void updateVisibility() {
    if (visibleListener != null) {
      int lineCount = getlineCount();
      // Example: with a background set and text wrapping to 4 lines, onVisible fires; at 11 lines,
      // or with no background, onInvisible fires. Without a listener nothing is evaluated.
      if (editBackground == null || lineCount > 10) {
        visibleListener.onInvisible();
      } else {
        visibleListener.onVisible();
      }
    }
  }

  public interface VisibleListener {

    void onVisible();

    void onInvisible();
  }
}

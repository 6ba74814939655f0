/*
 * Keeps an emoji input pane and the soft keyboard in step under an EditText, so the pane opens at
 * the keyboard's height. onMeasure works out the keyboard height from how far the measured height
 * has shrunk below the largest height seen so far. It stores that height in the "keyboard"
 * SharedPreferences or reports it to a KeyboardProcessor, and it sets isKeyboardVisible.
 * applyKeyboardHeight then sizes the pane from the stored height. onClick switches between
 * keyboard and pane through switchView: if the keyboard is up, it sets pendingShowPane and hides
 * the keyboard, and a later measure opens the pane. onFinishInflate or the setters must supply
 * inputView and switchView before the click, measure and size callbacks run.
 */
package com.news.publication.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;

import app.chat.helper.AppHelper;
import app.res.drawable.ViewIds;
import app.res.drawable.Styleables;

import com.news.publication.widget.emojicon.EmojiSelectLayout;

public class PostSmoothInputLayout extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener
{
    /**
     * Starts at Integer.MIN_VALUE so the first measured height becomes the full-height reference;
     * afterwards the value only grows.
     */
    public int maxHeight = Integer.MIN_VALUE;
    /**
     * Last detected keyboard height in pixels; 0 means none detected yet, which makes
     * applyKeyboardHeight fall back to the saved or default height.
     */
    public int keyboardHeight;
    /**
     * When true, detected heights go to SharedPreferences; when false, they go to
     * keyboardProcessor instead.
     */
    public boolean autoSaveKeyboardHeight;

    public boolean isKeyboardVisible = false;

    /**
     * Shrink threshold in pixels: only a height loss greater than this counts as the keyboard
     * being shown.
     */
    public int minKeyboardHeight;
    public int defaultKeyboardHeight;
    public EditText inputView;
    public EmojiSelectLayout inputPane;
    public KeyboardProcessor keyboardProcessor;
    /**
     * This and inputPaneId hold -1 when the attribute is absent, and onFinishInflate then skips
     * the lookup.
     */
    public int inputViewId;
    public int inputPaneId;
    /**
     * loadAttributes overwrites this initial 0 with -1 when the attribute is missing.
     */
    @IdRes
    public int switchViewId = 0;
    public ImageView switchView;

    //// Listener ////

    public KeyboardChangeListener keyboardChangeListener;
    public VisibilityChangeListener visibilityChangeListener;

    //// Constructor & Initializer ////

    public PostSmoothInputLayout(Context context)
    {
        super(context);
        loadAttributes(null);
    }


    public PostSmoothInputLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        loadAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PostSmoothInputLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PostSmoothInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(attrs);
    }

    private SharedPreferences getKeyboardSharedPreferences()
    {
        // Private preferences file "keyboard"; the height is kept under the key "height".
        return getContext().getSharedPreferences("keyboard", Context.MODE_PRIVATE);
    }

    public final void loadAttributes(AttributeSet attrs)
    {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The defaults of 387 and 30 are in dp and are scaled to pixels: at density 2.0 they
        // become 774 and 60.
        int defaultHeight = (int) (387 * metrics.density);
        int minHeight = (int) (30 * metrics.density);
        boolean shouldAutoSaveKeyboardHeight = true;
        TypedArray array = getContext().obtainStyledAttributes(attrs, Styleables.PostSmoothInputLayout);
        defaultHeight = array.getDimensionPixelOffset(Styleables.PostSmoothInputLayout_post_silDefaultKeyboardHeight, defaultHeight);
        minHeight = array.getDimensionPixelOffset(Styleables.PostSmoothInputLayout_post_silMinKeyboardHeight, minHeight);
        inputViewId = array.getResourceId(Styleables.PostSmoothInputLayout_post_silInputView, -1);
        inputPaneId = array.getResourceId(Styleables.PostSmoothInputLayout_post_silInputPane, -1);
        switchViewId = array.getResourceId(Styleables.PostSmoothInputLayout_post_silSwitchView, -1);
        shouldAutoSaveKeyboardHeight = array.getBoolean(Styleables.PostSmoothInputLayout_post_silAutoSaveKeyboardHeight, shouldAutoSaveKeyboardHeight);
        // Every attribute value has already been read into locals, so the array can be recycled
        // before the setters run.
        array.recycle();

        setDefaultKeyboardHeight(defaultHeight);
        setMinKeyboardHeight(minHeight);
        setAutoSaveKeyboardHeight(shouldAutoSaveKeyboardHeight);
    }

    //// Event ////

    @Override
    public void onClick(View v)
    {

        // The close icon hides the keyboard and the whole layout, and returns before any text
        // editing.
        if (v.getId() == ViewIds.icon_close) {

            AppHelper.hideSoftInput(inputView);
            setVisibility(INVISIBLE);
            return;

        } else if (v.getId() == switchViewId) {

            // Selected means the pane is currently shown, so this click goes back to the keyboard;
            // the pane is later hidden by onMeasure once the keyboard's shrink is measured.
            if (switchView.isSelected()) {

                //当前为输入面板按钮，切换为键盘按钮
                switchView.setSelected(false);
                if (inputView != null) {
                    inputView.requestFocus();
                    AppHelper.toggleSoftInput(inputView);
                }
                return;

                //当前为键盘按钮，切换为输入面板按钮
            } else {

                switchView.setSelected(true);
                // The pane is not shown while the keyboard is up. pendingShowPane defers it to the
                // first measure that finds the keyboard gone, so the two are never open together.
                if (isKeyboardVisible) {
                    pendingShowPane = true;
                    AppHelper.hideSoftInput(inputView);
                } else if (inputPane != null && inputPane.getVisibility() == View.GONE) {
                    applyKeyboardHeight();
                    inputPane.setVisibility(View.VISIBLE);
                    notifyVisibilityChange(View.VISIBLE);
                }

                // Focus is kept on the input so that onFocusChange does not hide the layout.
                if (inputView != null) {
                    inputView.requestFocus();
                    inputView.requestFocusFromTouch();
                }

                return;
            }
        }


        // Any other click comes from the emoji pane. A TextView's text is inserted at the cursor,
        // and an ImageView acts as backspace.
        int pos = inputView.getSelectionStart();
        Editable text = inputView.getEditableText();
        if (v instanceof TextView) {
            TextView childTextView = (TextView) v;
            // A negative position (no selection) or one at or past the end appends. For "ab",
            // position 2 appends and position 1 inserts between a and b.
            if (pos < 0 || pos >= text.length()) {
                text.append(childTextView.getText());
            } else {
                text.insert(pos, childTextView.getText());
            }
        } else if (v instanceof ImageView) {
            // Only the ACTION_DOWN event is dispatched here.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            inputView.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        if (inputViewId != -1) {
            // setInputView also registers this layout as the input's focus listener.
            setInputView((EditText) findViewById(inputViewId));
        }

        if (inputPaneId != -1) {
            setInputPane((EmojiSelectLayout) findViewById(inputPaneId));
        }

        if (switchViewId != -1) {
            switchView = (ImageView) findViewById(switchViewId);
            switchView.setOnClickListener(this);
            // Below Lollipop the switch is hidden and disabled, so the pane cannot be opened
            // through it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                switchView.setVisibility(View.GONE);
                switchView.setEnabled(false);
            } else {
                switchView.setVisibility(View.VISIBLE);
            }
        }

        View iconCloseView = findViewById(ViewIds.icon_close);
        if (iconCloseView != null) {
            iconCloseView.setOnClickListener(this);
        }

        View llView = findViewById(ViewIds.ll);
        if (llView != null) {
            // Consumes clicks on this area without doing anything
            llView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }



    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Losing focus always hides the layout. Regaining focus shows it only when the keyboard or
        // the pane is showing.
        if (!hasFocus) {
            setVisibility(INVISIBLE);
        } else {
            if (isKeyboardVisible || (inputPane != null && inputPane.getVisibility() == View.VISIBLE)) {
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Set by onClick when the pane is requested while the keyboard is up; it is cleared in
     * onMeasure once the keyboard is measured as gone.
     */
    public boolean pendingShowPane = false;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Example: the first measure is 1800, so maxHeight is 1800. A later measure of 1000 gives
        // 800, which is over a minimum of 60, so the keyboard counts as visible.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height > maxHeight) {
            maxHeight = height;
        }
        int keyboardHeight = maxHeight - height;

        if (keyboardHeight > minKeyboardHeight) {
            // Persisting or reporting and resizing the pane happen only when the height actually
            // changes, not on every measure.
            if (this.keyboardHeight != keyboardHeight) {
                this.keyboardHeight = keyboardHeight;
                if (autoSaveKeyboardHeight) {
                    getKeyboardSharedPreferences().edit().putInt("height", this.keyboardHeight).apply();
                } else if (keyboardProcessor != null) {
                    keyboardProcessor.onKeyboardHeightChanged(keyboardHeight);
                }

                applyKeyboardHeight();
            }
            isKeyboardVisible = true;
            // A visible keyboard forces the pane closed; listeners and the switch state are
            // updated before the pane is hidden.
            if (inputPane != null && inputPane.getVisibility() == View.VISIBLE) {
                notifyVisibilityChange(GONE);
                inputPane.setVisibility(GONE);
            }
        }
        //小于最小的键盘高度，认为键盘已经隐藏
        else {
            isKeyboardVisible = false;
            if (pendingShowPane) {
                pendingShowPane = false;
                // The deferred pane request is consumed once, and the pane opens only if it is
                // still GONE.
                if (inputPane != null && inputPane.getVisibility() == View.GONE) {
                    applyKeyboardHeight();
                    inputPane.setVisibility(View.VISIBLE);
                    notifyVisibilityChange(View.VISIBLE);
                }
            }
        }
        // The keyboard and pane state is settled before the superclass measures the children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // The listener fires on every size change with the current flag, not only when the state
        // flips.
        if (keyboardChangeListener != null) {
            keyboardChangeListener.onKeyboardStateChanged(isKeyboardVisible);
        }

        // The layout stays visible only while the keyboard or the pane is shown. The focus check
        // afterwards can still hide it, because an unfocused input always wins.
        if (!isKeyboardVisible && (inputPane == null || inputPane.getVisibility() != View.VISIBLE)) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }

        if (!inputView.hasFocus()) {
            setVisibility(INVISIBLE);
        }

    }

    public void setAutoSaveKeyboardHeight(boolean autoSaveKeyboardHeight)
    {
        this.autoSaveKeyboardHeight = autoSaveKeyboardHeight;
    }

    public void setDefaultKeyboardHeight(int defaultKeyboardHeight)
    {
        if (this.defaultKeyboardHeight != defaultKeyboardHeight) {
            this.defaultKeyboardHeight = defaultKeyboardHeight;
        }
    }

    public void setInputPane(EmojiSelectLayout inputPane)
    {
        if (this.inputPane != inputPane) {
            this.inputPane = inputPane;
            // Emoji item clicks go to onClick, where the clicked TextView's text is inserted at
            // the cursor.
            inputPane.setEmojiClickListener(PostSmoothInputLayout.this::onClick);
            inputPane.setOndeleteListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A MentionEditText gets a full down-and-up delete through its own input
                    // connection, and nothing happens if that connection is null. Other inputs get
                    // only a dispatched ACTION_DOWN.
                    if (inputView instanceof MentionEditText) {
                        MentionEditText.MentionInputConnection hackInputConnection = ((MentionEditText) inputView).getHackInputConnection();
                        if (hackInputConnection != null) {
                            hackInputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                            hackInputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                        }
                    } else {
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        inputView.dispatchKeyEvent(event);
                    }
                }
            });
        }
    }

    public void setInputView(EditText inputView)
    {
        if (this.inputView != inputView) {
            this.inputView = inputView;
            // The focus listener is registered only when the input view changes, so setting the
            // same view again does nothing.
            inputView.setOnFocusChangeListener(this);
        }
    }

    public void setKeyboardProcessor(KeyboardProcessor keyboardProcessor)
    {
        this.keyboardProcessor = keyboardProcessor;
    }

    public void setMinKeyboardHeight(int minKeyboardHeight)
    {
        if (this.minKeyboardHeight != minKeyboardHeight) {
            this.minKeyboardHeight = minKeyboardHeight;
        }
    }

    public void setOnKeyboardChangeListener(KeyboardChangeListener keyboardChangeListener)
    {
        this.keyboardChangeListener = keyboardChangeListener;
    }

    public void setOnVisibilityChangeListener(VisibilityChangeListener visibilityChangeListener)
    {
        this.visibilityChangeListener = visibilityChangeListener;
    }

    ////////////////////////////////////////

    public interface KeyboardChangeListener
    {
        void onKeyboardStateChanged(boolean isVisible);
    }

    public interface KeyboardProcessor
    {
        int adjustHeight(int cachedHeight);

        void onKeyboardHeightChanged(int keyboardHeight);
    }

    public interface VisibilityChangeListener
    {
        void onVisibilityChange(int visibility);
    }

    ////////////////////////////////////////

    public final void notifyVisibilityChange(int visibility)
    {
        // The switch's selected state mirrors whether the pane is shown, and onClick relies on
        // that to decide the direction.
        switchView.setSelected(visibility == VISIBLE);

        if (visibilityChangeListener != null) {
            visibilityChangeListener.onVisibilityChange(visibility);
        }
    }

    public final void applyKeyboardHeight()
    {
        if (inputPane == null) {
            return;
        }
        // With no height detected yet, the height comes from the saved "height" when auto-save is
        // on. Otherwise keyboardProcessor may adjust the default. The result is kept, so later
        // calls reuse it.
        if (keyboardHeight == 0) {
            int historyHeight = defaultKeyboardHeight;
            if (autoSaveKeyboardHeight) {
                historyHeight = getKeyboardSharedPreferences().getInt("height", historyHeight);
            } else if (keyboardProcessor != null) {
                historyHeight = keyboardProcessor.adjustHeight(historyHeight);
            }
            keyboardHeight = historyHeight;
        }

        ViewGroup.LayoutParams params = inputPane.getLayoutParams();
        if (params != null) {
            // Only the pane's height is changed, and layout is requested either way.
            params.height = keyboardHeight;
            inputPane.setLayoutParams(params);
        }

        inputPane.requestLayout();
    }
}

/*
 * Wraps an inflated EditText and a toggle TextView into one password field, where the toggle
 * switches the input between masked and plain text. The control listens to its own input, so the
 * toggle shows only while there is text, and an input filter removes whitespace from every
 * insertion. The masked state lives in passwordHidden, and refreshToggle applies it to both views.
 * Error text goes to a separate TextView that callers pass in through setErrorView; errorView is
 * only ever assigned there, so setError needs it to have been called first.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.widget.TextViewCompat;

import com.transsnet.news.more.ngblog.R;

import app.util2.ErrorMessageBuilder;

/**
 * Password edit text with toggle which shows or hides password
 */
public class PasswordEditText extends FrameLayout implements TextWatcher, View.OnClickListener {

    public PasswordEditText(@NonNull Context context) {
        super(context);

        inflate();
    }

    /**
     * Both constructors call this. It attaches the layout to this frame and registers this object
     * as the input's text watcher and the toggle's click listener. It then applies the initial
     * state, so the toggle label and the masking match passwordHidden from the start.
     */
    private void inflate() {
        inflate(getContext(), R.layout.password_edit_text, this);

        passwordInput = (EditText) findViewById(R.id.password);
        passwordToggle = (TextView) findViewById(com.google.android.material.R.id.password_toggle);

        passwordInput.addTextChangedListener(this);
        // setFilters replaces the input's whole filter array, including any filters set in the
        // layout. The filter returns only the non-whitespace characters of source between start
        // and end, so pasting "ab c" inserts "abc". It returns a plain String on every call, so
        // inserted text also loses its spans.
        passwordInput.setFilters(new InputFilter[] {new InputFilter(){
            @Override
            public CharSequence filter(
                    CharSequence source,
                    int start,
                    int end,
                    Spanned dest,
                    int dstart,
                    int dend) {

                StringBuilder filteredStringBuilder = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char currentChar = source.charAt(i);
                    if (!Character.isWhitespace(currentChar)) {
                        filteredStringBuilder.append(currentChar);
                    }
                }

                return filteredStringBuilder.toString();
            }
        }});
        passwordToggle.setOnClickListener(this);

        refreshToggle();
    }

    public EditText passwordInput;
    public TextView passwordToggle;
    public TextView errorView;

    /**
     * True means the input is masked and the toggle reads "show". onClick flips it.
     */
    public boolean passwordHidden = true;

    public PasswordEditText(@NonNull Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate();
    }

    /**
     * This invisible drawable is set as the input's end compound drawable, so the typed text stops
     * short of the overlaid toggle. It is created lazily on the first non-empty text and reused
     * afterwards.
     */
    public Drawable spacerDrawable;

    /**
     * The selection end is read before the transformation method is switched and is put back
     * afterwards, so the caret stays at the same offset when the masking changes.
     */
    public final void refreshToggle() {
        int selectionEnd = passwordInput.getSelectionEnd();
        if (passwordHidden) {
            passwordToggle.setText(R.string.show);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordToggle.setText(R.string.hide);
            passwordInput.setTransformationMethod(null);
        }
        passwordInput.setSelection(selectionEnd);
    }

    public CharSequence getText() {
        return passwordInput.getText();
    }

    @Override
    public void onClick(View v) {
        passwordHidden = !passwordHidden;
        refreshToggle();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the input's own error indicator.
        passwordInput.setError(null);
        if (TextUtils.isEmpty(s)) {
            passwordToggle.setVisibility(GONE);
        }else {
            if (spacerDrawable == null) {
                spacerDrawable = new ColorDrawable();
            }
            // The bounds are as wide as the toggle's last measured width and 1 px high. The width
            // can be 0 if the toggle has not been measured yet, for example while it is still
            // GONE.
            spacerDrawable.setBounds(0, 0, passwordToggle.getMeasuredWidth(), 1);
            TextViewCompat.setCompoundDrawablesRelative(passwordInput, null, null, spacerDrawable, null);
            // The toggle copies the input's padding, so its label lines up with the typed text.
            passwordToggle.setPadding(passwordInput.getPaddingLeft(), passwordInput.getPaddingTop(),
                    passwordInput.getPaddingRight(), passwordInput.getPaddingBottom());
            passwordToggle.setVisibility(VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A null message deactivates the view and hides errorView. Any other message activates the
     * view and shows the text in errorView. Only ErrorMessageBuilder messages get
     * LinkMovementMethod, so clickable spans in them respond to touch; all other messages get no
     * movement method.
     */
    public void setError(CharSequence message) {
        if (message == null) {
            setActivated(false);
            errorView.setVisibility(View.GONE);
        } else {
            setActivated(true);
            errorView.setText(message);
            errorView.setVisibility(View.VISIBLE);
            if (message instanceof ErrorMessageBuilder) {
                errorView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                errorView.setMovementMethod(null);
            }
        }
    }

    /**
     * This must be called before setError, because setError dereferences errorView.
     */
    public void setErrorView(TextView textView) {
        errorView = textView;
    }

    public void setHint(@StringRes int resid) {
        passwordInput.setHint(resid);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        passwordInput.setOnEditorActionListener(listener);
    }
}

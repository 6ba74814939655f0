package app.chat.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fentedex.news.chat.ChatFragment;

/**
 * Marks the send button active while the input holds text.
 */
public class InputTextWatcher implements TextWatcher {
    public final ChatFragment fragment;

    public InputTextWatcher(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.sendButton != null) {
            fragment.sendButton.setSelected(!TextUtils.isEmpty(s));
        }
    }
}

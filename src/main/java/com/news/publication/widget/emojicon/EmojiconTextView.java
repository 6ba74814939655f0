/*
 * A TextView that wraps any non-empty text in a SpannableStringBuilder before setting it, so
 * displayed text is spannable. Empty or null text passes through unchanged. setUseSystemDefault
 * does nothing, and setEmojiconSize only re-sets the current text.
 */
package com.news.publication.widget.emojicon;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiconTextView extends AppCompatTextView {

	protected EmojiconTextView() {
		super(null);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if(!TextUtils.isEmpty(text)){
			// A copy is wrapped, so later changes to the caller's CharSequence are not shown.
			super.setText(new SpannableStringBuilder(text), type);
		}else{
			super.setText(text, type);
		}
	}

	/**
	 * The pixel argument is neither stored nor used.
	 */
	public void setEmojiconSize(int pixels){
		// refresh
		super.setText(getText());
	}
	
	public void setUseSystemDefault(boolean useSystemDefault){}

}

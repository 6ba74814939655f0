/*
 * An EditText that stores an emoji size and a system-default flag that none of its methods use.
 * onTextChanged does not pass the change on to the superclass and only reads the context and text,
 * as does setEmojiconSize.
 */
package com.news.publication.widget.emojicon;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiconEditText extends androidx.appcompat.widget.AppCompatEditText {

	public int mEmojiconSize;
	public boolean mUseSystemDefault = false;

	protected EmojiconEditText(){
		super(null);
	}

	@Override
	public void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		// Reads the context and text without applying anything
		getContext();
		getText();
	}
	
	public void setEmojiconSize(int pixels){
		// The pixel value is stored in the field and nothing else is done with it.
		mEmojiconSize = pixels;
		
		getContext();
		getText();
	}
	
	public void setUseSystemDefault(boolean useSystemDefault){
		mUseSystemDefault = useSystemDefault;
	}

}

/*
 * An AppCompatEditText that adds nothing; its only constructor passes a null context.
 */
package com.news.publication.widget;

import androidx.appcompat.widget.AppCompatEditText;

public class TopicEditTextView extends AppCompatEditText
{

    protected TopicEditTextView()
    {
        super(null);
    }

}

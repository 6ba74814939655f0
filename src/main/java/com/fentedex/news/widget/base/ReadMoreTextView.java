/*
 * Shows text trimmed to a limit with a clickable label after it, and switches between the trimmed
 * and full forms when the label is tapped. setText keeps the full text and calls updateText.
 * updateText lays the text out at the current width, records in lineEnd where the last allowed
 * line ends, and passes the form chosen by getDisplayableText to the superclass. The limit is a
 * line count in mode 0 and a character count in mode 1. A single shared ToggleSpan either flips
 * isExpanded or hands the tap to a ReadMoreListener.
 */
package com.fentedex.news.widget.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.transsnet.news.more.ngblog.R;

import app.resource.id.Styleable;

public class ReadMoreTextView extends AppCompatTextView {
    public boolean isTrimExpandedEnabled;

    /**
     * Full text as last passed to setText; what the superclass shows is built from it.
     */
    public CharSequence text;
    public TextView.BufferType bufferType;

    public CharSequence trimCollapsedText;
    public CharSequence trimExpandedText;

    public int colorClickableText;

    public ReadMoreListener readMoreListener;
    public ToggleSpan clickableSpan;

    //0: by line, 1: by character
    public int trimMode;
    /** line at which text should be trimmed in line mode */
    public int trimLines;
    /** length which text should be trimmed in character mode */
    public int trimLength;
    /**
     * While true, the trimmed form with trimCollapsedText is shown; when false, the full form. It
     * starts as true.
     */
    public boolean isExpanded = true;
    public StaticLayout staticLayout;
    /**
     * Index where line trimLines ends in the current layout, or -1 when the text has fewer lines
     * than trimLines.
     */
    public int lineEnd;

    public TrimCallback callBack;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index. The defaults are 240 characters, 3 lines, line mode and
        // the read_more string for both labels.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ReadMoreTextView);
        trimLength = a.getInt(4, 240);
        int collapsedId = a.getResourceId(2, R.string.read_more);
        int expandedId = a.getResourceId(3, R.string.read_more);
        trimCollapsedText = getResources().getString(collapsedId);
        trimExpandedText = getResources().getString(expandedId);
        trimLines = a.getInt(5, 3);
        colorClickableText = a.getColor(0, ContextCompat.getColor(context, R.color.blue_grey));
        isTrimExpandedEnabled = a.getBoolean(1, true);
        trimMode = a.getInt(6, 0);
        a.recycle();
        clickableSpan = new ToggleSpan();
    }

    public void setOnReadMoreListener(ReadMoreListener readMoreListener) {
        this.readMoreListener = readMoreListener;
    }

    private CharSequence getDisplayableText() {

        CharSequence content = text;
        if (trimMode == 1 && content != null && content.length() > trimLength) {
            if(isExpanded){
                content = getCollapsedText();
            } else {
                content = getExpandedText();
            }
        } else if (trimMode == 0 && content != null && lineEnd > 0) {
            if(isExpanded){
                // Line mode trims only when there are more lines than trimLines; text of exactly
                // trimLines lines is shown in full with no label.
                if(staticLayout.getLineCount() > trimLines){
                    content = getCollapsedText();
                }
            } else{
                content = getExpandedText();
            }
        }

        return content;
    }

    public final CharSequence getCollapsedText() {
        CharSequence trimText = trimCollapsedText;
         int trimEndIndex = text.length();
        switch (trimMode) {

            // Example: lineEnd 120 and a 9-character label give 120 - 14 = 106. The first 106
            // characters plus "... " and the label then fill the allowed lines.
            case 0:
                //approximate values to manage ending text with trimCollapsedText
                trimEndIndex = lineEnd - (trimCollapsedText.length() + 4 + 1);
                //if negative index, set to trimLength + 1
                if (trimEndIndex < 0) {
                    trimEndIndex = trimLength + 1;
                }
                break;

            case 1:
                trimEndIndex = trimLength + 1;
                break;
        }

        // Caps the cut at one before the last character. For example, 241 characters in character
        // mode with trimLength 240 keep 240.
        if(trimEndIndex >= text.length() - 1){
            trimEndIndex = text.length() - 1;
        }


        SpannableStringBuilder s = new SpannableStringBuilder(text, 0, trimEndIndex)
                .append("... ")
                .append(trimText);
        return applyClickableSpan(s, trimText);
    }

    public final CharSequence applyClickableSpan(SpannableStringBuilder spannableStringBuilder, CharSequence trimText) {
        // The span covers exactly the label just appended at the end; EXCLUSIVE_EXCLUSIVE stops it
        // from spreading to text inserted at either edge.
        spannableStringBuilder.setSpan(clickableSpan, spannableStringBuilder.length() - trimText.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public final CharSequence getExpandedText() {
        // With the expanded label turned off, the full text is shown plain, so there is no label
        // to tap to collapse it again.
        if (!isTrimExpandedEnabled) {
            return text;
        }
        SpannableStringBuilder s = new SpannableStringBuilder(text, 0, text.length())
                .append(trimExpandedText);
        return applyClickableSpan(s, trimExpandedText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null is stored as an empty string, so later length and layout calls need no null checks.
        this.text = (text == null) ? "" : text;
        bufferType = type;
        updateText();
    }

    public final void updateText() {

        TextPaint paint = getPaint();
        staticLayout = new StaticLayout(text, paint, getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int lineCount = staticLayout.getLineCount();
        try {
            // trimLines 0 takes the end of the first line. Otherwise it takes the end of line
            // trimLines, counted from 1, if the text reaches that many lines.
            if (trimLines == 0) {
                lineEnd = staticLayout.getLineEnd(0);
            } else if (trimLines > 0 && lineCount >= trimLines) {
                lineEnd = staticLayout.getLineEnd(trimLines - 1);
            } else {
                lineEnd = -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        CharSequence s = getDisplayableText();
        super.setText(s, bufferType);

        // LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent highlight
        // hides the tap highlight behind the label.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Text set before the first layout was laid out at width 0; it is trimmed again at the
        // width the view now has.
        if (w != oldw) {
            updateText();
        }
    }

    /**
     * the default color of the spans. the same color is used before and after
     * clicking the span
     * @param colorClickableText - colorClickableText
     */
    public void setColorClickableText(int colorClickableText) {
        this.colorClickableText = colorClickableText;
    }

    public class ToggleSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // When a ReadMoreListener is set, the tap is only passed to it and the text does not
            // toggle.
            if (readMoreListener == null) {
                isExpanded = !isExpanded;
                updateText();
                if (callBack != null) {
                    // isExpanded false now means the full text is showing, so that case reports
                    // onExpanded.
                    if (!isExpanded) {
                        callBack.onExpanded();
                    } else {
                        callBack.onCollapsed();
                    }
                }
            } else {
                readMoreListener.onReadMoreClick();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set and super is not called, so the default link underline is not
            // drawn.
            ds.setColor(colorClickableText);
        }
    }

    public interface TrimCallback {
        void onExpanded();
        void onCollapsed();
    }

    public void setCallBack(TrimCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Only this setter re-runs the trimming. The other setters take effect at the next setText,
     * width change or toggle.
     */
    public void setTrimLength(int value) {
        this.trimLength = value;
        updateText();
    }

    public void setTrimCollapsedText(CharSequence trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
    }

    public void setTrimExpandedText(CharSequence trimExpandedText) {
        this.trimExpandedText = trimExpandedText;
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }

    public void setTrimMode(int trimMode) {
        this.trimMode = trimMode;
    }

    public interface ReadMoreListener {
        void onReadMoreClick();
    }
}

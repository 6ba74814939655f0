/*
 * An EditText that colors tag-prefixed tokens and treats each colored token as one unit for caret
 * placement and backspace. Every text change reruns highlightMentions, which strips the old
 * ForegroundColorSpans, rescans the text with each MentionType's pattern and rebuilds
 * mentionRanges. onSelectionChanged and the wrapped InputConnection read that list: the first
 * snaps the caret to a token edge, the second turns the first backspace into selecting the whole
 * token, or deleting it on API 23. deletingMention and deletingRange carry state between that
 * backspace and the next. getAllMentionList rescans on its own and resolves overlapping matches,
 * and a TextWatcher tells the listener when a typed character equals a tag header.
 */
package com.news.publication.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.res.drawable.mention.MentionItem;
import app.res.drawable.mention.MentionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionEditText extends AppCompatEditText {
    /**
     * Spans [start, end) of the currently colored tokens, rebuilt from scratch on each highlight
     * pass; lookups walk it in insertion order, so the first hit wins.
     */
    public List<MentionRange> mentionRanges;
    /**
     * The two built-ins are restored whenever the text becomes empty; registered types that stop
     * matching are dropped on the next highlight pass.
     */
    public List<MentionType> mentionTypes = new ArrayList<>();
    public MentionInputConnection inputConnection;
    public MentionInputListener mentionListener; // 用户输入的@、#等时回调 处理事件
    /**
     * Set by the first backspace inside a token so the second backspace falls through to a normal
     * delete; cleared by every highlight pass and by a selection ending on a token end.
     */
    public boolean deletingMention;
    /**
     * The token picked by that first backspace; onSelectionChanged ignores a selection equal to
     * it.
     */
    public MentionRange deletingRange;
    public Runnable moveToEndRunnable;

    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The superclass constructor may already have set text, but that highlight pass returned early
     * because these fields were still null, so the final highlightMentions here colors the initial
     * text.
     */
    public final void init() {
        mentionRanges = new ArrayList<>(8);
        resetMentionTypes();

        setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE | EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);

        // Added after the superclass constructor, so text set during construction never reaches
        // the mention listener.
        addTextChangedListener(new MentionTextWatcher());
        highlightMentions();
    }

    /**
     * Discards every registered type and restores the '#' and '@' built-ins; a type with a null
     * pattern, as the '@' one has, is skipped by highlighting and getAllMentionList and only takes
     * part in the header check of the watcher.
     */
    public final void resetMentionTypes() {
        if (mentionTypes == null) {
            mentionTypes = new ArrayList<>();
        }
        mentionTypes.clear();
        mentionTypes.add(new SimpleMentionType("#", MentionStyles.hashtagPattern, MentionStyles.hashtagColor));
        mentionTypes.add(new SimpleMentionType("@", MentionStyles.mentionPattern, MentionStyles.mentionColor));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Sent on every touch event so a scrolling parent does not take gestures away from this
        // field.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /***
     * 对外提供获取 所有mention item
     * @return            mention item 列表
     */
    @NonNull
    public List<MentionItem> getAllMentionList() {
        // Collects every match of every type; group(1) is read, so each pattern needs at least one
        // capture group.
        List<MentionItem> list = new ArrayList<>();
        if (getText() != null) {
            String realString = getText().toString();
            if (!TextUtils.isEmpty(realString)) {
                for (MentionType type : mentionTypes) {
                    String tagHeader = type.getTagHeader();
                    //通过pattern 在realString中找到所有需要渲染的文本
                    if (type.pattern == null) {
                        continue;
                    }
                    Matcher matcher = type.pattern.matcher(realString);
                    while (matcher.find()) {
                        String mentionText = matcher.group();
                        MentionItem item = new MentionItem();
                        item.id = type.getId();
                        item.tagHeader = tagHeader;
                        item.matchText = mentionText;
                        item.innerText = matcher.group(1);
                        item.start = matcher.start();
                        item.length = mentionText.length();
                        item.end = item.start + item.length;
                        item.followType = type.getFollowType();
                        item.bizType = type.getBizType();
                        list.add(item);
                    }

                }
                // Keys are ranges. For each item, an existing equal range is replaced when the new
                // item has an id and kept when it has none; a new range inside an existing one is
                // dropped; existing ranges inside the new one are removed. Example: "#abc " yields
                // a built-in match at [0,5) with no id, then a registered type for "abc" matches
                // [0,5) with an id and replaces it. Ranges that only partly overlap are both kept.
                Map<MentionRange, MentionItem> map = new HashMap<>();
                itemLoop:
                for (MentionItem item : list) {
                    int start = item.start;
                    int end = item.end;
                    MentionRange range = new MentionRange(start, end);

                    Set<MentionRange> keys = map.keySet();
                    // Iterates a copy because map.remove on the live key set view would throw
                    // ConcurrentModificationException.
                    Set<MentionRange> keySet = new HashSet<>(keys);
                    for (MentionRange key : keySet) {
                        if (key.matches(range.start, range.end)) {
                            if (!TextUtils.isEmpty(item.id)) {
                                map.remove(key); // 删去第一个
                            } else {
                                // 第二个是id为空的 则不加入
                                continue itemLoop;
                            }
                        } else if (key.start <= range.start && range.end <= key.end) {
                            continue itemLoop;//不加入该item
                        } else if (range.start <= key.start && key.end <= range.end) {
                            map.remove(key); // 删除key, 则需要把range加入map
                        }
                    }
                    map.put(range, item);

                }
                list.clear();
                // Order follows HashMap iteration, not position in the text.
                list.addAll(map.values());
            } else {
                return list;
            }
        }
        return list;
    }

    /**
     * Null until the framework has called onCreateInputConnection.
     */
    public MentionInputConnection getHackInputConnection() {
        return inputConnection;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Wrapping the framework connection sends IME deletes through MentionInputConnection.
        this.inputConnection = new MentionInputConnection(connection, true, this);
        return inputConnection;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Besides skipping the snap, this return keeps the check below from clearing
        // deletingMention, which would make the second backspace select the token again instead of
        // deleting it.
        if (deletingRange != null && deletingRange.matches(selStart, selEnd)) {//删除也可能触发回调，但可忽略
            return;
        }
        MentionRange mentionRange = findMentionAt(selStart, selEnd);
        // A selection ending exactly on a token's end re-arms the select-first backspace.
        if (mentionRange != null && mentionRange.end == selEnd) {
            deletingMention = false; // 和delete保持一致
        }
        MentionRange inner = null;
        if (mentionRanges != null) {
            for (MentionRange range : mentionRanges) {
                // Only an edge strictly inside a token counts; an edge sitting on a boundary is
                // left alone.
                if (selStart > range.start && selStart < range.end || selEnd > range.start && selEnd < range.end) {
                    inner = range;
                    break;
                }
            }
        }
        if (inner == null) {
            return;
        }

        // A caret moves to the nearer edge, ties going to the end. Token [3,8): caret 5 gives
        // offsets 2 and 3, so it moves to 3; caret 6 gives 3 and 2, so it moves to 8.
        if (selStart == selEnd) {
            int offset = selStart - inner.start;
            int offset2 = inner.end - selEnd;
            int pos = offset < offset2 && offset >= 0 ? inner.start : inner.end;
            setSelection(pos);
        } else {
            // For a range selection, an end inside the token is pushed to the token end and a
            // start inside it to the token start.
            if (selEnd < inner.end) {
                setSelection(selStart, inner.end);
            }
            if (selStart > inner.start) {
                setSelection(inner.start, selEnd);
            }
        }

    }

    @Nullable
    public final MentionRange findMentionAt(int selStart, int selEnd) {
        MentionRange result = null;
        if (mentionRanges != null) {
            for (MentionRange mentionRange : mentionRanges) {
                if (mentionRange.start <= selStart && mentionRange.end >= selEnd) {
                    result = mentionRange;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Full rescan on every edit, so cost grows with text length times the number of types.
        highlightMentions();
    }

    public void setOnMentionInputListener(MentionInputListener mentionInputListener) {
        this.mentionListener = mentionInputListener;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Created once and reused by later setText calls.
        if (moveToEndRunnable == null) {
            moveToEndRunnable = new Runnable() {
                @Override
                public void run() {
                    setSelection(getText().length());
                }
            };
        }
        //当前循环队列移到输入域的最后
        post(moveToEndRunnable);
    }

    public void highlightMentions() {
        // On API 23 the first backspace deletes the token at once, and the resulting text change
        // clears the flag here.
        deletingMention = false;
        if (mentionRanges != null) {
            mentionRanges.clear();
        }
        Editable editable = getText(); // 这里 Editable 继承 Spannable
        // Empty text also drops registered types, so types tied to deleted tokens do not linger.
        if (editable == null || TextUtils.isEmpty(editable.toString())) {
            resetMentionTypes();
            return;
        }

        // Removes every ForegroundColorSpan in the text, whoever added it, before recoloring.
        ForegroundColorSpan[] spans = editable.getSpans(0, editable.length(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            //先移除之前的span
            editable.removeSpan(span);
        }
        String str = editable.toString();
        // Fields are not yet initialized while the parent constructor sets the initial text.
        if (mentionTypes == null || mentionRanges == null) {
            return;
        }
        //遍历所有的Mention关键字
        Iterator<MentionType> I = mentionTypes.iterator();
        while (I.hasNext()) {
            MentionType type = I.next();
            //通过pattern 在realString中找到所有需要渲染的文本
            if (type.pattern == null) {
                continue;
            }
            Matcher matcher = type.pattern.matcher(str);
            boolean matched = false;

            while (matcher.find()) {
                // The span is where the pattern matched. For "#a #b ", "#b " starts at 3 and ends at 6.
                int next = matcher.start();
                int lastIndex = matcher.end();
                //给定位置前景色样式 然后用editable给字符串添加
                editable.setSpan(new ForegroundColorSpan(type.getTextColor()), next, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                matched = true;
                mentionRanges.add(new MentionRange(next, lastIndex));
            }

            // A registered type that matched nothing is removed, so typing its token again later
            // is not colored until it is registered again; SimpleMentionType built-ins are always
            // kept.
            if (!matched && !(type instanceof SimpleMentionType)) {
                I.remove();
            }
        }

    }

    /***
     * 将转义字符做前缀处理
     * @param string   原字符串
     * @return         做前缀处理后的字符串
     */
    public static String escapeRegex(String string) {
        // Backslash comes first in the array, so the backslashes added for later characters are
        // not escaped again. Example: "a.b" becomes "a\.b". Null or empty input is returned
        // unchanged.
        if (!TextUtils.isEmpty(string)) {
            String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".",
                    "[", "]", "?", "^", "{", "}", "|"};
            for (String key : fbsArr) {
                if (string.contains(key)) {
                    string = string.replace(key, "\\" + key);
                }
            }
        }
        return string;
    }

    /**
     * 通过编译 生成pattern。 自定义 表达式，高亮时会通过它在字符串中找到需要渲染的文字
     *
     * @param type  要注册的mention类型
     */
    public void registerMentionType(MentionType type) {
        // The header is inserted as regex as it stands and the text is escaped. Header "@" with
        // text "Tom" gives "@(Tom) ", which matches "@Tom " with its trailing space, with group 1
        // "Tom".
        type.pattern = Pattern.compile(type.getTagHeader() + "(" + escapeRegex(type.getText()) + ") ");
        // 添加新的
        mentionTypes.add(type);
        highlightMentions();
    }


    public class MentionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reacts only when exactly one character was inserted, as in typing; multi-character
            // pastes are ignored.
            if (count != 1 || TextUtils.isEmpty(s)) {
                return;
            }
            String textChar = s.toString();
            // With count 1, the character at start is the one just inserted.
            char c = textChar.charAt(start);

            for (MentionType type : mentionTypes) {
                String tagHeader = type.getTagHeader();
                // Only one-character headers can match; the listener fires once, for the first
                // matching type.
                if (tagHeader.equals(String.valueOf(c))) {
                    if (mentionListener != null) {
                        mentionListener.onMentionInput(tagHeader);
                        return;
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public static class MentionStyles {
        // 话题识别正则
        public static final Pattern hashtagPattern = Pattern.compile("#([^#^@ \f\n\r\t]+?)((?=#)| )");
        // 话题颜色
        public static final int hashtagColor = Color.parseColor("#493de8");
        // 提及识别正则
        public static final Pattern mentionPattern = null;
        // 提及颜色
        public static final int mentionColor = Color.parseColor("#4a3de8");
    }

    public class MentionInputConnection extends InputConnectionWrapper {

        public EditText editor;

        public MentionInputConnection(InputConnection target, boolean mutable, MentionEditText edit) {
            super(target, mutable);
            this.editor = edit;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean result = true;
            // A one-character deleteSurroundingText is turned into DEL key events so it goes
            // through the token logic in sendKeyEvent; other lengths pass through, so
            // multi-character deletes bypass it. UP is sent only if DOWN returned true.
            if (beforeLength == 1 && afterLength == 0) {
                result = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            } else {

                result = super.deleteSurroundingText(beforeLength, afterLength);
            }
            return result;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int eventKeyCode = event.getKeyCode();
                if (eventKeyCode == KeyEvent.KEYCODE_DEL) {
                    int selStart = editor.getSelectionStart();
                    int selEnd = editor.getSelectionEnd();
                    MentionRange range = findMentionIn(MentionEditText.this, selStart, selEnd);

                    // A covering token, no pending step, and a caret not at the token start are
                    // all required. Token [3,8), caret 8: the first DEL selects 3..8 and is
                    // consumed, the second deletes the selection. Caret 3 deletes the character
                    // before the token as usual.
                    if (range != null && !deletingMention && selStart != range.start) {

                        deletingMention = true;
                        deletingRange = range;

                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                            Editable editable = getText();
                            if (editable != null) {
                                editable.delete(range.start, range.end);
                            }
                        } else {
                            setSelection(range.start, range.end);
                        }
                        // 两次删除 先将光标定位到mention 然后去删除
                        return true;
                    } else {
                        // Clears the pending step so a later DEL inside a token starts a new
                        // two-step delete.
                        deletingMention = false;
                        return super.sendKeyEvent(event);
                    }
                } else {
                    // Non-DEL keys and all ACTION_UP events pass through unchanged.
                    return super.sendKeyEvent(event);
                }
            } else {
                return super.sendKeyEvent(event);
            }


        }
    }

    public static MentionRange findMentionIn(MentionEditText mentionEditText, final int start, final int end) {
        return mentionEditText.findMentionAt(start, end);
    }

    /**
     * Built-in type whose id, text, follow type and biz type are all null, so getAllMentionList
     * treats its items as id-less.
     */
    public static class SimpleMentionType extends MentionType {

        public SimpleMentionType(String tagHeader, @Nullable Pattern pattern, int textColor) {
            this.tagHeader = tagHeader;
            this.pattern = pattern;
            this.textColor = textColor;
        }

        public String tagHeader;
        public int textColor;

        @Override
        public String getId() {
            return null;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public String getFollowType() {
            return null;
        }

        @Override
        public String getBizType() {
            return null;
        }

        @Override
        public String getTagHeader() {
            return tagHeader;
        }

        @Override
        public int getTextColor() {
            return textColor;
        }
    }


    /**
     * start and end come from Matcher.start() and end(), so end is exclusive; equals and hashCode
     * use both, letting ranges key the HashMap in getAllMentionList.
     */
    public static class MentionRange {
        public int start;
        public int end;

        public MentionRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        //匹配前后两个下标
        public boolean matches(int selStart, int selEnd) {
            // Accepts the pair in either order, since selection start may exceed end.
            return (start == selStart && end == selEnd) || start == selEnd && end == selStart;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            MentionRange that = (MentionRange) o;

            if (start != that.start) {
                return false;
            }
            return end == that.end;
        }

        @Override
        public int hashCode() {
            int result = start;
            result = 31 * result + end;
            return result;
        }
    }

    public interface MentionInputListener {
        /**
         * Receives the tag header just typed.
         */
        void onMentionInput(String text);
    }
}

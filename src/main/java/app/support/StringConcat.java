package app.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.identity.NewsUtils;
import app.io.LogWriter;
import app.report.Report;
import app.util.CachePrefs;

/**
 * Small shared helpers the screens call for string building, bundles, intents, inflation and the
 * news preference file.
 */
public final class StringConcat {

    private StringConcat() {
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String first, String second) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        return builder;
    }

    public static StringBuilder createBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder start(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Appends a field value, its closing character and the label of the next field.
     */
    public static void appendField(StringBuilder builder, String value, char close, String next) {
        builder.append(value);
        builder.append(close);
        builder.append(next);
    }

    public static void logException(Exception e, StringBuilder builder, LogWriter logWriter) {
        builder.append(e.getMessage());
        logWriter.error(builder.toString());
    }

    public static Bundle bundleOf(String key1, String value1, String key2, String value2) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    public static Bundle createBundle(String key1, String value1, String key2, String value2) {
        return bundleOf(key1, value1, key2, value2);
    }

    public static Bundle toBundle(String key1, String value1, String key2, String value2) {
        return bundleOf(key1, value1, key2, value2);
    }

    public static Intent newIntent(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        return intent;
    }

    public static Intent createIntentWithExtra(Context context, Class<?> cls, String key, String value) {
        return newIntent(context, cls, key, value);
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static View inflateInflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return inflate(parent, layoutId, root, attachToRoot);
    }

    public static View a(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return inflate(parent, layoutId, root, attachToRoot);
    }

    /**
     * The element {@code fromEnd} places from the end: 1 is the last one.
     */
    public static Object getFromEnd(List<?> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    public static Object elementFromEnd(List<?> list, int fromEnd) {
        return getFromEnd(list, fromEnd);
    }

    public static Object b(List<?> list, int fromEnd) {
        return getFromEnd(list, fromEnd);
    }

    /**
     * A negative index counts from the end: -1 is the last element.
     */
    public static Object elementAt(List<?> list, int index) {
        return index < 0 ? list.get(list.size() + index) : list.get(index);
    }

    /**
     * Offset that centres a length scaled by {@code scale} in {@code available}, weighted by
     * {@code fraction}.
     */
    public static float scaledOffset(float length, float scale, float available, float fraction) {
        return (available - length * scale) * fraction;
    }

    public static void setPopupBackground(int color, PopupWindow popupWindow) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static void showDialog(Fragment fragment, Bundle args, FragmentManager fragmentManager, DialogFragment dialog, String tag) {
        fragment.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    public static void putString(String key, String value) {
        CachePrefs.getNewsPrefs().edit().putString(key, value).apply();
    }

    public static void save(String key, String value) {
        putString(key, value);
    }

    /**
     * Reports a key with its value: the key goes out as the refer, the value as the action
     * parameter.
     */
    public static void record(String key, String value) {
        Report.Builder builder = new Report.Builder();
        builder.refer = key;
        builder.actionParam = value;
        NewsUtils.reportNewsEvent(builder.build());
    }

    public static void logPair(String key, String value) {
        record(key, value);
    }
}

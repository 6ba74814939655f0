// Stand-in for Matisse (com.zhihu.android:matisse, the image picker), which Maven Central does not serve.
// A bridge to the system's document picker: it asks for images or videos of the given types (several when more than one may be
// chosen), keeps at most maxSelectable of them and returns them as Matisse does, under "extra_result_selection"
// (ArrayList<Uri>). Backing out returns RESULT_CANCELED. Needs an <activity> entry in the app manifest.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_MIME_TYPES = "matisse_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "matisse_max_selectable";
    public static final String EXTRA_ORIENTATION = "matisse_orientation";
    private static final int REQUEST_PICK = 1;

    private int maxSelectable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent source = getIntent();
        maxSelectable = source.getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        if (source.hasExtra(EXTRA_ORIENTATION)) {
            setRequestedOrientation(source.getIntExtra(EXTRA_ORIENTATION, -1));
        }
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<String> types = source.getStringArrayListExtra(EXTRA_MIME_TYPES);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(typeOf(types));
        if (types != null && !types.isEmpty()) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (android.content.ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * "image/*" or "video/*" when every asked type is of that kind, otherwise any type.
     */
    private static String typeOf(ArrayList<String> types) {
        if (types == null || types.isEmpty()) {
            return "image/*";
        }
        String kind = null;
        for (String type : types) {
            String prefix = type.substring(0, type.indexOf('/') + 1);
            if (kind == null) {
                kind = prefix;
            } else if (!kind.equals(prefix)) {
                return "*/*";
            }
        }
        return kind + "*";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<Uri> selection = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount() && selection.size() < maxSelectable; i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) {
                        selection.add(uri);
                    }
                }
            } else if (data.getData() != null) {
                selection.add(data.getData());
            }
        }
        if (selection.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selection);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}

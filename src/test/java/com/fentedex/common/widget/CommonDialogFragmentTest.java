package com.fentedex.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.transsnet.news.more.ngblog.R;

import com.fentedex.news.Backends;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The common message dialog is set up from its arguments and hands a button tap to its listener. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonDialogFragmentTest {

    /** The app reads its API host once per run, so the backend is up before any test starts the app. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }
    static DialogInterface tapped;

    @Test
    public void okTapReachesListenerAndUnsetCancelIsHidden() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("STRING_MSG", "Discard the draft?");
        args.putString("STRING_OK", "Discard");
        args.putParcelable("ONOKCLICKLISTENER", new CommonDialogFragment.Builder.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                tapped = dialog;
            }
        });
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();

        View content = fragment.getDialog().getWindow().getDecorView();
        assertEquals("Discard the draft?", ((TextView) content.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.negativeButton).getVisibility());
        TextView ok = content.findViewById(R.id.positiveButton);
        assertEquals("Discard", ok.getText().toString());
        ok.performClick();
        assertSame(fragment.getDialog(), tapped);
    }
}

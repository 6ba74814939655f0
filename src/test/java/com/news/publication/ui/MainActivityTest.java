package com.news.publication.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.Screen;
import com.transsnet.news.more.ngblog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The post sheet: choosing "text" opens the text composer and the sheet's screen closes with the sheet. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {

    @Test
    public void postTextOpensComposer() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 500);
        FragmentActivity sheetHost = (FragmentActivity) screen.activity;
        PublishDialogFragment sheet = (PublishDialogFragment) sheetHost.getSupportFragmentManager().findFragmentByTag("post");
        assertTrue(sheet.getDialog().isShowing());

        sheet.getDialog().findViewById(R.id.post_text).performClick();
        screen.run(1000);
        assertTrue(screen.activity.toString(), screen.activity instanceof PostTextActivity);
        assertTrue(sheetHost.isFinishing());
    }
}

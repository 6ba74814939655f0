package com.fentedex.news.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.microblog.ui.MicroBlogAuthorActivity;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** Screens whose layouts must hold what their code looks up: the tribe rule editor and a microblog author's page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TribeAndAuthorScreensTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void ruleEditorOpensWithTheRule() throws Exception {
        SignIn.demoUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeDesRuleEditActivity.class)
                .putExtra("extra_type", 2).putExtra("extra_tribe_id", "tr_fans").putExtra("extra_value", "No spam.");
        Screen screen = Screen.open(intent, 1000);
        TribeDesRuleEditActivity editor = (TribeDesRuleEditActivity) screen.activity;
        assertEquals("No spam.", editor.editText.getText().toString());
        assertTrue(screen.texts().toString(), screen.texts().contains("No spam."));
        assertEquals(View.GONE, editor.findViewById(R.id.error).getVisibility());
    }

    @Test
    public void authorPageCollapsesToABarWithTheFollowButton() throws Exception {
        SignIn.demoUser();
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MicroBlogAuthorActivity.class)
                .putExtra("author_id", "u2"), 2000);
        MicroBlogAuthorActivity author = (MicroBlogAuthorActivity) screen.activity;
        assertEquals("Ben", author.nameText.getText().toString());
        assertTrue(screen.texts().toString(), screen.texts().contains("Reading the budget plan now."));
        ConstraintSet end = author.collapsibleToolbar.getConstraintSet(R.layout.header_league_motion_end);
        assertEquals(Math.round(16 * author.getResources().getDisplayMetrics().density),
                end.getConstraint(R.id.fb_follow).layout.endMargin);
    }
}

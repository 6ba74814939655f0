package com.fentedex.news.comment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.data.Comment;
import com.fentedex.news.newsdetail.original.OriginalCommentPageActivityTest;
import com.fentedex.news.newsdetail.original.OriginalCommentsFragment;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import app.message.CommentEvent;
import app.util.RxBus;
import news.detail.comments.ListEntry;

/** Liking a comment: the request, the shown count, and the event that updates the same comment elsewhere. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommentViewTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void likeTogglesCountAndUpdatesTheOtherRow() throws Exception {
        SignIn.demoUser();
        Screen screen = OriginalCommentPageActivityTest.open("a001", "Voters head to the polls in record numbers");
        OriginalCommentPageActivityTest.toComments(screen);
        List<CommentEvent> events = new ArrayList<>();
        RxBus.Holder.INSTANCE.observe(CommentEvent.class).subscribe(events::add);
        // u1 already likes c1, shown first among the hot comments
        CommentView view = find(screen.activity.getWindow().getDecorView(), "c1");
        assertEquals("2", view.likeCount.getText().toString());

        // a second tap right after the first is dropped
        view.findViewById(R.id.like_container).performClick();
        view.findViewById(R.id.like_container).performClick();
        screen.run(1500);
        assertEquals("1", view.likeCount.getText().toString());
        assertEquals("0", view.comment.like);
        assertEquals(1, events.size());
        assertEquals("c1", events.get(0).comment.commentId);

        // the same comment among all comments takes the new count
        OriginalCommentsFragment fragment = (OriginalCommentsFragment) ((FragmentActivity) screen.activity)
                .getSupportFragmentManager().findFragmentById(R.id.fl_container);
        int rows = 0;
        for (ListEntry entry : fragment.displayItems) {
            if (entry.data instanceof Comment && "c1".equals(((Comment) entry.data).commentId)) {
                assertEquals(1, ((Comment) entry.data).likeCount);
                rows++;
            }
        }
        assertEquals(2, rows);

        view.findViewById(R.id.like_container).performClick();
        screen.run(1500);
        assertEquals("2", view.likeCount.getText().toString());
        assertEquals("1", view.comment.like);
    }

    static CommentView find(View view, String commentId) {
        if (view instanceof CommentView && ((CommentView) view).comment != null
                && commentId.equals(((CommentView) view).comment.commentId)) {
            return (CommentView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CommentView found = find(((ViewGroup) view).getChildAt(i), commentId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

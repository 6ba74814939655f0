package com.fentedex.news.newsdetail.original;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.lannetro.adapter.CommonCommentsAdapter;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.newsdetail.MatchPostItem;

/** The comment page of an article: hot and all comments, paging, and writing a comment. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OriginalCommentPageActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    /** Opens the comment page of article {@code id}, whose thread is post_{@code id}. */
    public static Screen open(String id, String title) throws Exception {
        ListArticle article = new ListArticle();
        article.id = id;
        article.topicId = "post_" + id;
        article.title = title;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OriginalCommentPageActivity.class);
        intent.putExtra("article", article);
        return Screen.open(intent, 3000);
    }

    /** Scrolls the page past its title and the related articles under it, to the comments. */
    public static void toComments(Screen screen) throws Exception {
        RecyclerView list = screen.activity.findViewById(R.id.rv_comments);
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(2, 0);
        screen.run(300);
    }

    static OriginalCommentsFragment fragment(Screen screen) {
        return (OriginalCommentsFragment) ((FragmentActivity) screen.activity).getSupportFragmentManager()
                .findFragmentById(R.id.fl_container);
    }

    @Test
    public void commentsFillAndLoadMoreContinuesAfterLastComment() throws Exception {
        Screen screen = open("a001", "Voters head to the polls in record numbers");
        OriginalCommentsFragment fragment = fragment(screen);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("Voters head to the polls in record numbers"));
        assertTrue(texts.toString(), texts.contains("Budget plan promises new roads and clinics")); // a related article
        toComments(screen);
        texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("Long queues at my station too."));
        assertEquals(2, fragment.comments.size());
        assertTrue(fragment.hotComments.size() > 0);
        int loaded = fragment.comments.size();

        // the next page starts after the last comment: nothing follows, so no repeats and no more data
        assertTrue(fragment.refreshLayout.autoLoadMore());
        screen.run(1500);
        assertTrue(Backends.log().contains("GET /api/quanzi/post/comments?postId=post_a001&lastId=c1&"));
        assertEquals(loaded, fragment.comments.size());
        assertTrue(screen.texts().contains(screen.activity.getString(R.string.lannetro_no_more_comments)));
    }

    @Test
    public void commentListShowsItsEndWhenTheNextPageIsEmpty() throws Exception {
        Screen screen = open("a001", "Voters head to the polls in record numbers");
        CommnetListDialogFragment dialog = CommnetListDialogFragment.newInstance(
                ((OriginalCommentPageActivity) screen.activity).article, false, "TAG_ARTICLE");
        dialog.show(((FragmentActivity) screen.activity).getSupportFragmentManager(), "");
        screen.run(1500);
        CommonCommentsAdapter adapter = dialog.commentsFragment.adapter;
        int last = adapter.items.size() - 1;
        dialog.commentsFragment.recyclerView.scrollToPosition(last);
        // as after a full page: the footer asks for the comments after the last one, and none follow
        ((MatchPostItem) adapter.items.get(last).second).loaded = true;
        adapter.notifyItemChanged(last);
        screen.run(1500);
        CommonCommentsAdapter.LoadMoreHolder footer = (CommonCommentsAdapter.LoadMoreHolder)
                dialog.commentsFragment.recyclerView.findViewHolderForAdapterPosition(last);
        assertEquals(View.GONE, footer.loadingView.getVisibility());
        assertEquals(View.VISIBLE, footer.loadMoreView.getVisibility());
    }

    @Test
    public void writtenCommentIsSentAndListReloads() throws Exception {
        // the device is on Wi-Fi (Robolectric's network has no type name, which the app reads)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        SignIn.demoUser();
        Screen screen = open("a002", "Budget plan promises new roads and clinics");
        screen.click("ll_comment");
        DialogFragment input = (DialogFragment) ((FragmentActivity) screen.activity).getSupportFragmentManager()
                .findFragmentByTag("TAG_ARTICLE");
        ((EditText) input.getDialog().findViewById(R.id.input_comment)).setText("Good to see the clinics.");
        input.getDialog().findViewById(R.id.send_btn).performClick();
        screen.run(2000);

        assertTrue(input.isRemoving() || input.getDialog() == null || !input.getDialog().isShowing());
        toComments(screen);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("Good to see the clinics."));
        assertEquals(1, fragment(screen).comments.size());
    }
}

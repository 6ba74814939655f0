package com.fentedex.news.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.activity.Shell;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.vote.activity.VoteDetailActivity;
import com.transsnet.news.more.ngblog.R;

import net.jalvovia.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountHelper;
import app.vote.VoteManager;

/**
 * A vote card of the feed carries its vote; signed out, a tap on an option counts for the device; the share a vote
 * returns stays on the card.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VoteInFeedTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void feedVoteIsVotedSignedOut() throws Exception {
        ListArticle card = null;
        for (ListArticle article : ApiClient.createApi(ApiService.class).getListArticle("entertainment", null, "1", null).blockingFirst().data) {
            card = article.getType() == 6000 ? article : card;
        }
        assertNotNull(card);
        assertEquals("vote1", card.voteVO.getId());
        assertTrue(!card.voteVO.isIsVoted());

        List<VoteData> voted = new ArrayList<>();
        VoteManager.getInstance().vote(card.voteVO.getId(), "o2", new VoteManager.VoteCallback() {
            @Override
            public void updateVote(VoteData data) {
                voted.add(data);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        for (int i = 0; i < 50 && voted.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.shadowMainLooper().idle();
        }
        assertEquals(1, voted.size());
        assertTrue(voted.get(0).isIsVoted());
        assertEquals("o2", voted.get(0).getSelectId());
    }

    /** Signed in, after a refresh of the Entertainment list: the card's vote, the vote page and back; the card bound again keeps the share the vote returned. */
    @Test
    public void cardKeepsTheVotedShareAfterTheVotePage() throws Exception {
        SignIn.user("8000000002");
        ApiClient.createApi(ApiService.class).vote("{\"voteId\":\"vote1\",\"optionId\":\"o1\"}").blockingFirst();
        SignIn.demoUser();
        try {
            Screen screen = Shell.launch();
            screen.click("News");
            screen.click("Entertainment");
            screen.act("refresh", "Singer announces nationwide tour", null);
            screen.run(2000);
            screen.click("Eagles United");
            List<String> voted = screen.texts();
            assertTrue(voted.toString(), voted.contains("Eagles United(Voted)"));
            String lions = voted.get(voted.indexOf("Lions FC") + 1);
            String eagles = voted.get(voted.indexOf("Eagles United(Voted)") + 1);
            screen.click("Who wins the next derby?");
            assertTrue(screen.activity.toString(), screen.activity instanceof VoteDetailActivity);
            screen.click("iv_back");
            // the card's row is bound afresh, as when it comes back into view
            View card = screen.activity.findViewById(R.id.ry_vote_option);
            while (!(card.getParent() instanceof RecyclerView)) {
                card = (View) card.getParent();
            }
            RecyclerView list = (RecyclerView) card.getParent();
            list.getAdapter().notifyItemChanged(list.getChildAdapterPosition(card));
            screen.run(1000);
            List<String> texts = screen.texts();
            assertEquals(texts.toString(), lions, texts.get(texts.indexOf("Lions FC") + 1));
            assertEquals(texts.toString(), eagles, texts.get(texts.indexOf("Eagles United(Voted)") + 1));
        } finally {
            AccountHelper.getInstance().logout();
        }
    }
}

package com.fentedex.news.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fentedex.news.Backends;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.network.ApiService;

import net.jalvovia.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.vote.VoteManager;

/** A vote card of the feed carries its vote; signed out, a tap on an option counts for the device. */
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
}

package com.netease.plugin.datacollection.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.event.ProtoEvent;

import com.fentedex.news.Backends;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import app.identity.NewsUtils;
import app.report.Report;

/**
 * App events go through the data-collection service into the SDK's cache and out in batches, posted to the
 * collector URL the app configures (news.collectorUrl points it at the backend stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewsDataServiceImplTest {

    /** The app reads its API host once per run, so the backend is up before any test starts the app. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    static String info(Event event, String key) {
        for (ProtoEvent.MapItem item : event.getInfo()) {
            if (key.equals(item.getKey())) {
                return item.getValue();
            }
        }
        return null;
    }

    @Test
    public void reportedEventIsCachedByNameThenSentInABatchOfTen() throws Exception {
        assertTrue("SDK started by the app", Sprite.getInstance().started);
        EventCache.getInstance().getEvents();
        Report.Builder click = new Report.Builder().setAction("10");
        click.itemId = "a001";
        NewsUtils.reportNewsEvent(click.build());
        NewsUtils.reportNewsEvent(new Report.Builder().setAction("custom").build());
        List<Event> cached = EventCache.getInstance().events.events;
        assertEquals(2, cached.size());
        assertEquals("click_item", cached.get(0).getEventName());
        assertEquals("10", info(cached.get(0), "action"));
        assertEquals("a001", info(cached.get(0), "itemId"));
        assertEquals("custom", cached.get(1).getEventName());

        for (int i = 0; i < 8; i++) {
            NewsUtils.reportNewsEvent(new Report.Builder().setAction("01").build());
        }
        assertTrue(EventCache.getInstance().events.events.isEmpty());
        long end = System.currentTimeMillis() + 10000;
        while (!Backends.log().contains("[backend] POST /collector/1/ -> 200") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(Backends.log(), Backends.log().contains("[backend] POST /collector/1/ -> 200"));
        assertTrue(Backends.log().contains("[backend] collector: 10 events"));
    }
}

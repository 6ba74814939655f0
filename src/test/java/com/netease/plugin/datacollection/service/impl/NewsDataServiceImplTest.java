package com.netease.plugin.datacollection.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.event.ProtoEvent;
import com.netease.caipiao.dcsdk.report.EventReporter;

import com.fentedex.news.Backends;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import app.identity.NewsUtils;
import app.report.Report;

/** App events go through the data-collection service into the SDK's cache and out in batches. */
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
    public void reportedEventIsCachedByNameThenSentInABatchOfTen() {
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

        int sent = EventReporter.reportedEvents.size();
        for (int i = 0; i < 8; i++) {
            NewsUtils.reportNewsEvent(new Report.Builder().setAction("01").build());
        }
        assertEquals(sent + 10, EventReporter.reportedEvents.size());
        assertEquals("click_item", EventReporter.reportedEvents.get(sent).getEventName());
        assertTrue(EventCache.getInstance().events.events.isEmpty());
    }
}

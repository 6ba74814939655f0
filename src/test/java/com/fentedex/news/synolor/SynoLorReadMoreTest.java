package com.fentedex.news.synolor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.synolor.data.ReadMoreData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.feed.DataCallback;
import app.synolor.data.SynoLorRepository;

/** A coverage subtitle with no hashtag ends in "Read more" for its own list, which shows the subtitle's articles. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SynoLorReadMoreTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void subtitleWithoutHashtagOpensItsList() throws Exception {
        List<BaseData> rows = new ArrayList<>();
        new SynoLorRepository("sc_budget", null, null, null).fetchTopicGroups(new DataCallback<List<BaseData>>() {
            @Override
            public void onGetData(List<BaseData> data) {
                rows.addAll(data);
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
        for (int i = 0; i < 50 && rows.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.shadowMainLooper().idle();
        }
        ReadMoreData more = null;
        for (BaseData row : rows) {
            more = row instanceof ReadMoreData && TextUtils.isEmpty(((ReadMoreData) row).getGroup().hashtagId) ? (ReadMoreData) row : more;
        }
        assertNotNull(rows.toString(), more);
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), SynoLorSubListActivity.class)
                .putExtra("KEY_ID", more.getSynoLorId()).putExtra("subtitle_id", more.getGroup().subtitleId)
                .putExtra("KEY_NAME", more.getGroup().subtitleName), 3000);
        assertTrue(screen.texts().toString(), screen.texts().contains("Fuel prices steady after weeks of increases"));
    }
}

package com.news.publication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fentedex.common.data.Post;
import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.news.publication.service.PostService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import app.util.RxBus;
import event.PostEvent;
import io.reactivex.disposables.Disposable;

/**
 * The text composer: Post hands a type "1" post to PostService, which sends it and reports queued, then sent;
 * a post the server refuses is reported failed, and a photo post uploads its image before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PostTextActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void postTextIsSentThroughPostService() throws Exception {
        SignIn.demoUser();
        Intent compose = new Intent(RuntimeEnvironment.getApplication(), PostTextActivity.class)
                .putExtra("TEXT", "Hello from the composer");
        Screen screen = Screen.open(compose, 1500);
        assertTrue(screen.click("btn_post"));
        assertTrue(screen.activity.isFinishing());

        Intent started = Screen.startedService(PostService.class);
        assertNotNull(started);
        assertEquals(PostService.class.getName(), started.getComponent().getClassName());
        Post post = started.getParcelableExtra("post");
        assertEquals("1", post.type);
        assertEquals("Hello from the composer", post.text);

        List<Integer> statuses = new ArrayList<>();
        List<PostEvent> events = new ArrayList<>();
        Disposable watch = RxBus.getDefault().observe(PostEvent.class).subscribe(event -> {
            statuses.add(event.status);
            events.add(event);
        });
        Robolectric.buildService(PostService.class, started).create().startCommand(0, 1);
        screen.run(1500);
        assertEquals(statuses.toString(), 0, (int) statuses.get(0));
        assertEquals(statuses.toString(), 2, (int) statuses.get(statuses.size() - 1));

        // the server refuses a post into a tribe the user has not joined: the service reports a failure
        statuses.clear();
        post.tribeId = "tr_tech";
        Robolectric.buildService(PostService.class, started.putExtra("post", post)).create().startCommand(0, 2);
        screen.run(1500);
        assertEquals(statuses.toString(), 3, (int) statuses.get(statuses.size() - 1));

        // a photo post uploads its image first and is sent with the uploaded image
        statuses.clear();
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgYPj/HwADAgH/eL9GtQAAAABJRU5ErkJggg=="));
        post.tribeId = null;
        post.type = "2";
        post.imagePaths = Collections.singletonList(photo.getPath());
        Robolectric.buildService(PostService.class, started.putExtra("post", post)).create().startCommand(0, 3);
        screen.run(2000);
        watch.dispose();
        assertEquals(statuses.toString(), 2, (int) statuses.get(statuses.size() - 1));
        assertEquals(1, events.get(events.size() - 1).post.images.size());
    }
}

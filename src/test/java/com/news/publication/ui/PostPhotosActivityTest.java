package com.news.publication.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.search.net.SearchApiService;
import com.news.publication.service.PostService;
import com.transsnet.news.more.ngblog.R;

import net.jalvovia.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.util.Md5Util;

/** The photo composer: it opens with its add tile; two shared images are uploaded, posted and found in search and the feed. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PostPhotosActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void opensWithTheAddTile() throws Exception {
        SignIn.demoUser();
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), PostPhotosActivity.class), 1000);
        assertEquals(Arrays.asList("ADD"), ((PostPhotosActivity) screen.activity).selectedPaths);
    }

    @Test
    public void aQuickSecondTapOnDeleteRemovesNothingMore() throws Exception {
        SignIn.demoUser();
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), PostPhotosActivity.class), 1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = File.createTempFile("picked", ".png");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.click("iamge");
        assertTrue(screen.pick(photo.getPath()));
        PostPhotosActivity activity = (PostPhotosActivity) screen.activity;
        assertEquals(2, activity.selectedPaths.size());
        View delete = activity.findViewById(R.id.delete);
        delete.performClick();
        delete.performClick(); // while the first removal still animates
        screen.run(500);
        assertEquals(Arrays.asList("ADD"), activity.selectedPaths);
    }

    @Test
    public void uploadHashIsTheFileMd5InFull() throws Exception {
        File photo = File.createTempFile("picked", ".png");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("photo 19".getBytes("UTF-8")); // its digest starts with a zero
        }
        assertEquals("0b62c9991e7792689d6e14d2fa6bd2ca", Md5Util.getFileMD5(photo));
    }

    @Test
    public void sharedImagesArePosted() throws Exception {
        SignIn.demoUser();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
            java.util.Random random = new java.util.Random(i);
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    bitmap.setPixel(x, y, 0xff000000 | random.nextInt());
                }
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Uri uri = Uri.parse("content://media/external/" + i + "/image.png");
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(file));
            uris.add(uri);
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(RuntimeEnvironment.getApplication(), PostPhotosActivity.class)
                .setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        Screen screen = Screen.open(intent, 1500);
        assertEquals(3, ((PostPhotosActivity) screen.activity).selectedPaths.size());
        ((EditText) screen.activity.findViewById(R.id.et_content)).setText("Harbour at dawn");
        screen.click("btn_post");
        Intent post = Screen.startedService(PostService.class);
        Robolectric.buildService(PostService.class, post).create().startCommand(0, 1);
        screen.run(3000);
        String log = Backends.log();
        assertTrue(log, log.split("msg/upload/microblog/image").length == 3);
        assertTrue(log, log.contains("POST /api/ugc/user/post -> 200"));
        ListArticle found = ApiClient.createApi(SearchApiService.class).posts("harbour", 1).blockingFirst().data.get(0);
        assertEquals(2, found.microblogVOS.size());
        assertEquals(found.id, ApiClient.createApi(ApiService.class).getListArticle("for_you", null, "1", null).blockingFirst().data.get(0).id);
    }
}

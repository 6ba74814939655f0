package com.fentedex.news.vote;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.vote.activity.VoteDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

/** The vote page's shares: the last option gets what the rounded others leave, never a negative. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VoteSharesTest {

    /** A copy of the backend's data whose vote stands at 3/1/0, so a vote for the second option makes it 3/2/0. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Path data = Paths.get("stubs/backend/data");
        Path copy = Files.createTempDirectory("votes");
        try (Stream<Path> files = Files.walk(data)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, copy.resolve(data.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path votes = copy.resolve("votes.json");
        String json = new String(Files.readAllBytes(votes), StandardCharsets.UTF_8);
        json = json.replaceFirst("\"count\": 0", "\"count\": 3").replaceFirst("\"count\": 0", "\"count\": 1");
        Files.write(votes, json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("news.backend.data", copy.toString());
        Backends.start();
    }

    /** Signed out: 1 - 0.6 - 0.4 leaves a tiny negative in float, which the draw's "0%" must not show as "-0%". */
    @Test
    public void lastOptionShowsZeroAfterAVote() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteDetailActivity.class)
                .putExtra("key_id", "vote1");
        Screen screen = Screen.open(intent, 2000);
        screen.click("Eagles United");
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("60%") && texts.contains("40%") && texts.contains("0%"));
        assertTrue(texts.toString(), !texts.contains("-0%"));

        // opened again, the page computes the shares of the cast vote itself
        texts = Screen.open(intent, 2000).texts();
        assertTrue(texts.toString(), texts.contains("60%") && texts.contains("40%") && texts.contains("0%"));
        assertTrue(texts.toString(), !texts.contains("-0%"));
    }
}

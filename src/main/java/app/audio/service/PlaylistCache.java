/*
 * Holds article and audio lists keyed by playlist name for the whole process, so screens can pass
 * a playlist to each other by name; the notification receiver stores the current playlist here
 * before opening the main screen. getInstance creates the single instance lazily, and every method
 * first passes NewsUtils.checkState whether it runs on the main looper.
 */
package app.audio.service;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.identity.NewsUtils;

public class PlaylistCache {

    public static volatile PlaylistCache instance;
    public final Map<String, List<ListArticle>> articleListCache 
            = new HashMap<>();

    public final Map<String, List<AudioVO>> audioListCache 
            = new HashMap<>();

    /**
     * Double-checked locking; the volatile field lets threads that skip the lock see a fully built
     * instance.
     */
    public static PlaylistCache getInstance() {
        if (instance == null) {
            synchronized (PlaylistCache.class) {
                if (instance == null) {
                    instance = new PlaylistCache();
                }
            }
        }
        return instance;
    }

    @NonNull
    public List<AudioVO> getAudioList(String name) {
        NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
        List<AudioVO> list = audioListCache.get(name);
        if (list == null) {
            list = new ArrayList<>();
            audioListCache.put(name, list);
        }
        return list;
    }

    public void putArticleList(String name, List<ListArticle> articleList) {
        NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
        // Replaces any list already stored under the name.
        articleListCache.put(name, articleList);
    }

    public void clearArticleCache() {
        NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
        articleListCache.clear();
    }
}

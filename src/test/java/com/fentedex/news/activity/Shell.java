package com.fentedex.news.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Screen;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.fcm.PushTurnOnHintActivity;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.guide.GuideActivity;
import com.fentedex.news.guide.GuideLineActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.util.List;
import java.util.function.Predicate;

import app.feed.ArticleListPresenter;

import backend.Backend;

/** Shared steps of the shell and feed tests: start the app, find feed rows, see and cut the backend. */
public final class Shell {
    private static final StringBuffer calls = new StringBuffer();
    private static int port;

    private Shell() {
    }

    /** Starts the app from its launcher icon and goes on to the main screen (past the first start's guide and the push hint). */
    public static Screen launch() throws Exception {
        recordCalls();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return pastGuide(Screen.open(launch, 6000));
    }

    /** Taps through the first start's guide pages, skips its channel picking and dismisses the push hint. */
    public static Screen pastGuide(Screen screen) throws Exception {
        while (screen.activity instanceof GuideActivity) {
            screen.click("btn_continue");
        }
        if (screen.activity instanceof GuideLineActivity) {
            screen.click("skip");
            screen.run(1500);
        }
        if (screen.activity instanceof PushTurnOnHintActivity) {
            screen.click("tv_not_now");
        }
        return screen;
    }

    /** The For you page of the main screen's news tab. */
    public static ArticleListFragment forYou(Screen screen) {
        return (ArticleListFragment) ((MainActivity) screen.activity).homeFragment.fragments.get(0);
    }

    /** The For you row whose item passes {@code wanted}, scrolled to; further pages are loaded until one comes. */
    public static RecyclerView.ViewHolder feedRow(Screen screen, Predicate<BaseData> wanted) throws Exception {
        ArticleListFragment feed = forYou(screen);
        RecyclerView list = feed.recyclerView;
        for (int page = 0; page < 4; page++) {
            List<BaseData> items = ((ArticleListPresenter<?>) feed.presenter).newDatas;
            for (int i = 0; i < items.size(); i++) {
                if (wanted.test(items.get(i))) {
                    list.scrollToPosition(i);
                    screen.run(500);
                    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
                    if (row == null) {
                        throw new AssertionError("row " + i + " not laid out; list " + list.getWidth() + "x" + list.getHeight());
                    }
                    return row;
                }
            }
            list.scrollToPosition(items.size() - 1);
            screen.run(1500);
        }
        throw new AssertionError("no such row in the feed");
    }

    /** From now on keeps the backend's request lines ("[backend] GET /api/... -> 200"). */
    public static synchronized void recordCalls() {
        calls.setLength(0);
        if (!(System.out instanceof Recorder)) {
            System.setOut(new Recorder(System.out));
        }
    }

    /** How many recorded backend requests contain {@code part} (e.g. "GET /api/msg/message/list"). */
    public static int calls(String part) {
        int count = 0;
        for (int at = calls.indexOf(part); at >= 0; at = calls.indexOf(part, at + 1)) {
            count++;
        }
        return count;
    }

    public static void stopBackend() {
        port = Integer.parseInt(Backend.apiHost().split(":")[1]);
        Backend.stop();
    }

    public static void startBackend() throws Exception {
        Backend.start(port);
    }

    private static final class Recorder extends PrintStream {
        Recorder(PrintStream out) {
            super(out, true);
        }

        @Override
        public void println(String line) {
            if (line != null && line.startsWith("[backend] ")) {
                calls.append(line).append('\n');
            }
            super.println(line);
        }
    }
}

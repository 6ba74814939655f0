package app.player;

import androidx.annotation.Nullable;

import java.io.IOException;

import u.i.b.d.i1.d0_2;
import u.i.b.d.i1.e0_2;

public class MediaEventListener implements e0_2 {

    public MediaEventListener(VideoPlayer player) {
        // nothing todo
    }

    @Override
    public void a(int windowIndex, d0_2.a mediaPeriodId) {
        // nothing todo
    }

    @Override
    public void a(int windowIndex, @Nullable d0_2.a mediaPeriodId, e0_2.b loadEventInfo, e0_2.c mediaLoadData) {
        // nothing todo
    }

    @Override
    public void a(int windowIndex, @Nullable d0_2.a mediaPeriodId, e0_2.b loadEventInfo, e0_2.c mediaLoadData, IOException error, boolean wasCanceled) {
        // nothing todo
    }

    @Override
    public void a(int windowIndex, d0_2.a mediaPeriodId, e0_2.c mediaLoadData) {
        // nothing todo
    }

    @Override
    public void b(int windowIndex, d0_2.a mediaPeriodId) {
        // nothing todo
    }

    @Override
    public void b(int windowIndex, @Nullable d0_2.a mediaPeriodId, e0_2.b loadEventInfo, e0_2.c mediaLoadData) {
        // nothing todo
    }

    @Override
    public void b(int windowIndex, @Nullable d0_2.a mediaPeriodId, e0_2.c mediaLoadData) {
        // nothing todo
    }

    @Override
    public void c(int windowIndex, d0_2.a mediaPeriodId) {
        // nothing todo
    }

    @Override
    public void c(int windowIndex, @Nullable d0_2.a mediaPeriodId, e0_2.b loadEventInfo, e0_2.c mediaLoadData) {
        // nothing todo
    }
}

package app.media;

import android.content.Context;
import android.util.SparseArray;

import java.io.File;

import u.i.b.d.m1.i0.f;
import u.i.b.d.m1.i0.v_2;
import u.i.b.d.m1.m;
import u.i.b.d.m1.r_2;
import u.i.b.d.m1.t_2;
import u.i.b.d.m1.y_2;
import u.i.b.d.n1.h;
import u.i.b.d.n1.h0;

/**
 * Supplies data sources that read through the shared media cache before the network.
 */
public class PlayerCacheFactory implements m.a {
    public final Context context;
    public final t_2 dataSourceFactory;
    public static v_2 cache;


    public PlayerCacheFactory(Context context) {
        this.context = context;
        String userAgent = h0.a(context, "more");
        r_2 bandwidthMeter = new r_2(null, new SparseArray<Long>(), 2000, h.a, false);
        dataSourceFactory = new t_2(this.context, bandwidthMeter, new u.i.b.d.m1.v_2(userAgent, bandwidthMeter));
    }

    @Override
    public m a() {
        v_2 cache = PlayerCacheFactory.getCache(context);
        return new f(cache, dataSourceFactory.a(), new y_2(), new u.i.b.d.m1.i0.d(PlayerCacheFactory.cache, 10485760L, 20480), 3, null, null);
    }


    /**
     * One cache per process: the first caller's context picks the "media" directory; the evictor
     * built on later calls is never used.
     */
    public static synchronized v_2 getCache(Context context) {
        u.i.b.d.m1.i0.t_2 evictor = new u.i.b.d.m1.i0.t_2(209715200L);
        if (cache == null) {
            cache = new v_2(new File(context.getCacheDir(), "media"), evictor, new u.i.b.d.a1.c(context));
        }
        return cache;
    }

}

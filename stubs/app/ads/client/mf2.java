// Stand-in for the Google Mobile Ads SDK's internal client registry (obfuscated, not served), as read by the
// ad-view helpers in NewsUtils: a px-to-dp converter (j.a) and the SDK's feature flags (j.f). No flag is on.
package app.ads.client;

import android.content.Context;

public final class mf2 {
    public static final mf2 j = new mf2();

    public final Dips a = new Dips();
    public final Flags f = new Flags();

    public static final class Dips {
        public int a(Context context, int px) {
            float density = context.getResources().getDisplayMetrics().density;
            return Math.round(px / density);
        }
    }

    public static final class Flags {
        public <T> T a(s_2<T> flag) {
            return flag.value;
        }
    }
}

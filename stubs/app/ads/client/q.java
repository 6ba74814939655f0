// Stand-in for the Google Mobile Ads SDK's internal service holder (obfuscated, not served): NewsUtils reads its
// view utilities as q.B.c.
package app.ads.client;

public final class q {
    public static final q B = new q();

    public final tj c = new tj();
}

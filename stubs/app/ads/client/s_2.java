// Stand-in for the Google Mobile Ads SDK's internal flag definitions (obfuscated, not served) that NewsUtils reads:
// each flag holds the value the stand-in registry mf2 answers, all off.
package app.ads.client;

public final class s_2<T> {
    public static final s_2<Boolean> d3 = new s_2<>(false);
    public static final s_2<Boolean> L3 = new s_2<>(false);
    public static final s_2<Boolean> M3 = new s_2<>(false);
    public static final s_2<Boolean> O3 = new s_2<>(false);
    public static final s_2<Boolean> p1 = new s_2<>(false);
    public static final s_2<Boolean> q1 = new s_2<>(false);
    public static final s_2<Integer> N3 = new s_2<>(0);

    public final T value;

    public s_2(T value) {
        this.value = value;
    }
}

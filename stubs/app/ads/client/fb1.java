// Stand-in for the Google Mobile Ads SDK's internal ad configuration (obfuscated, not served); NewsUtils reads
// whether the ad asks for an overlay (F).
package app.ads.client;

public class fb1 {
    public boolean F;
}

// Stand-in for play-services-ads' internal class zzbbd (not served by the registry). The app's ad-client classes name it
// only as a type; it carries nothing here.
package com.google.android.gms.internal.ads;

public final class zzbbd {
}

// Stand-in for Google Mobile Ads (play-services-ads; its API is not served by any registry here). Not a rebuilt
// SDK: it lets the app run and reports what the SDK reports when there is nothing to show (no fill).
package com.google.ads.mediation.admob;

/** Named by the app only as the key of its network extras bundle. */
public final class AdMobAdapter {
}

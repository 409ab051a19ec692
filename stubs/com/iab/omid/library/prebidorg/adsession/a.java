// Stand-in for classes of the Open Measurement SDK copy bundled in Prebid (com.iab.omid.library.prebidorg; not served
// by any registry here) that the partial copy in src/main/java uses. No ad session is ever created here.
package com.iab.omid.library.prebidorg.adsession;

import com.iab.omid.library.prebidorg.publisher.AdSessionStatePublisher;

/** An ad session. */
public abstract class a {
    public abstract String getAdSessionId();

    public abstract AdSessionStatePublisher getAdSessionStatePublisher();
}

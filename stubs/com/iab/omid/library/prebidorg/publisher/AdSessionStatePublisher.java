// Stand-in for classes of the Open Measurement SDK copy bundled in Prebid (com.iab.omid.library.prebidorg; not served
// by any registry here) that the partial copy in src/main/java uses. No ad session is ever created here.
package com.iab.omid.library.prebidorg.publisher;

/** Hands a session's state (JSON text) with its timestamp to the measurement script. */
public interface AdSessionStatePublisher {
    void a(String state, long timestamp);
}

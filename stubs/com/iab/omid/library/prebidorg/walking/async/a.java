// Stand-in for classes of the Open Measurement SDK copy bundled in Prebid (com.iab.omid.library.prebidorg; not served
// by any registry here) that the partial copy in src/main/java uses. No ad session is ever created here.
package com.iab.omid.library.prebidorg.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

/** A task that carries a state for the ad sessions whose ids it holds. */
public abstract class a extends b {
    protected final HashSet<String> c_2;
    protected final JSONObject d;
    protected final long e;

    public a(b.b_2 source, HashSet<String> sessionIds, JSONObject state, long timestamp) {
        super(source);
        this.c_2 = new HashSet<>(sessionIds);
        this.d = state;
        this.e = timestamp;
    }
}

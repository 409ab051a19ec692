// Stand-in for classes of the Open Measurement SDK copy bundled in Prebid (com.iab.omid.library.prebidorg; not served
// by any registry here) that the partial copy in src/main/java uses. No ad session is ever created here.
package com.iab.omid.library.prebidorg.internal;

import com.iab.omid.library.prebidorg.adsession.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/** The registry of active ad sessions. */
public final class c {
    private static final c INSTANCE = new c();

    private final ArrayList<a> sessions = new ArrayList<>();

    private c() {
    }

    public static c c() {
        return INSTANCE;
    }

    public Collection<a> b() {
        return Collections.unmodifiableCollection(sessions);
    }
}

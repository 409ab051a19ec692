/*
 * Task whose background step only turns an inherited value into a string; back on the main thread
 * it hands that string, with another inherited value, to the state publisher of each matching
 * session before notifying the listener.
 */
package com.iab.omid.library.prebidorg.walking.async;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Writes the state to each registered session whose id is in the set.
 */
public class e extends com.iab.omid.library.prebidorg.walking.async.a {
    public e(b.b_2 source, HashSet<String> sessionIds, JSONObject state, long timestamp) {
        super(source, sessionIds, state, timestamp);
    }

    @Override
    public String doInBackground(Object... params) {
        return d.toString();
    }

    @Override
    public void onPostExecute(String s) {
        // Publishing runs before super notifies the listener, so a queue starts its next task only
        // after these sessions are updated.
        b(s);
        super.onPostExecute(s);
    }

    public final void b(String s) {
        com.iab.omid.library.prebidorg.internal.c registry = com.iab.omid.library.prebidorg.internal.c.c();
        // When the registry accessor returns null nothing is published, but the listener still
        // fires.
        if (registry != null) {
            for (com.iab.omid.library.prebidorg.adsession.a session : registry.b()) {
                if (c_2.contains(session.getAdSessionId())) {
                    session.getAdSessionStatePublisher().a(s, e);
                }
            }
        }
    }
}

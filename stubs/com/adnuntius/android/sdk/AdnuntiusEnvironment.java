// Stand-in for the Adnuntius Android SDK (com.adnuntius.android:sdk; not served by any registry here). Not a rebuilt
// SDK: it lets the app run and reports what the SDK reports when there is nothing to show (no ad).
package com.adnuntius.android.sdk;

public enum AdnuntiusEnvironment {
    production,
    staging,
    dev
}

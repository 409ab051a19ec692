/*
 * Builds one User-Agent string per instance from the build flavour, app version, OS release,
 * lowercased default locale, device model and build id, and returns it from toString. Both app ids
 * come from exhaustive whens over Flavor, so a new flavour won't compile until it is added to
 * them.
 */
package no.fenrivex.android.networking

import android.os.Build
import no.fenrivex.android.Flavor
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.androidutils.ui.toLowerCase
import java.util.Locale

class HttpUserAgent {

    private val brandFlavor: Flavor = Flavor.fromBuildConfig()

    private val androidAppId: String = when (brandFlavor) {
        Flavor.FINN -> {
            "FinnApp_And"
        }
        Flavor.TORI -> {
            "ToriApp_And"
        }
        Flavor.DBA -> "DbaApp_And"
        Flavor.BLOCKET -> {
            "BlocketApp_And"
        }
    }

    private val nativeAppId: String = when (brandFlavor) {
        Flavor.FINN -> {
            "FINNNativeApp"
        }
        Flavor.TORI -> {
            "ToriNativeApp"
        }
        Flavor.DBA -> "DbaNativeApp"
        Flavor.BLOCKET -> {
            "BlocketNativeApp"
        }
    }

    /**
     * Computed once at construction, so a later change of locale isn't reflected. For FINN this
     * gives "FinnApp_And/<versionName> (Linux; U; Android <release>; <locale>; <model> Build/<id>)
     * FINNNativeApp(UA spoofed for tracking) FinnApp_And".
     */
    private val userAgent = String.format(
        "%s/%s (Linux; U; Android %s; %s; %s Build/%s) %s(UA spoofed for tracking) %s",
        androidAppId,
        AppVersion.versionName,
        Build.VERSION.RELEASE,
        Locale.getDefault().toString().toLowerCase(),
        Build.MODEL,
        Build.ID,
        nativeAppId,
        androidAppId
    )

    override fun toString(): String {
        return userAgent
    }
}

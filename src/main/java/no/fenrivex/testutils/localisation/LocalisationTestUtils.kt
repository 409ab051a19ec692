/*
 * Test helpers that switch Android resources to a locale, either by building separate Resources
 * from a copied Configuration or by changing the context's own configuration in place, plus a
 * mapping from each Flavor to a language and country Locale.
 */
package no.fenrivex.testutils.localisation

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import java.util.Locale

import no.fenrivex.android.Flavor

object LocalisationTestUtils {

    fun getLocalizedResources(context: Context, desiredLocale: Locale): Resources {
        val configuration = context.resources.configuration
        // Copying leaves the context's live configuration untouched, so only the returned
        // Resources see the new locale.
        val desiredConfiguration = Configuration(configuration)
        desiredConfiguration.setLocale(desiredLocale)
        return context.createConfigurationContext(desiredConfiguration).resources
    }

    fun forceBrandLocale(context: Context) {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(Locale("xx", "YY"))
        // This changes the Resources object the context already holds, so later lookups through
        // that context see the forced locale.
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    fun Flavor.getLocale(): Locale {
        // With no else branch, this when must cover every Flavor value for the code to compile.
        return when (this) {
            Flavor.FINN -> Locale("nb", "NO")
            Flavor.TORI -> Locale("fi", "FI")
            Flavor.DBA -> Locale("da", "DK")
            Flavor.BLOCKET -> Locale("sv", "SE")
        }
    }
}

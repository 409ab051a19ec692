/*
 * Returns the default item type for the current build flavor: "recommerce" for TORI and "ad" for
 * the other flavors.
 */
package no.fenrivex.nmpmessaging.data

import no.fenrivex.android.Flavor

object MessagingBrandConfig {
    val defaultItemType: String get() = when (Flavor.fromBuildConfig()) {
        Flavor.TORI -> "recommerce"
        Flavor.FINN, Flavor.DBA, Flavor.BLOCKET -> "ad"
    }
}

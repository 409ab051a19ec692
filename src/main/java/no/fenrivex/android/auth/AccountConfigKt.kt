/*
 * Maps each app flavor to its own AccountConfig implementation; because the when is exhaustive, a
 * new flavor must be given one.
 */
@file:JvmName("AccountConfigKt")

package no.fenrivex.android.auth

import no.fenrivex.android.Flavor

fun accountConfigFactory(flavor: Flavor): AccountConfig {
   return when (flavor) {
        Flavor.FINN -> AccountConfigFinn()
        Flavor.TORI -> AccountConfigTori()
        Flavor.DBA -> AccountConfigDBA()
        Flavor.BLOCKET -> AccountConfigBlocket()
    }
}

/*
 * Supplies a fixed flavor string to the networking layer's FlavorTypeProvider.
 */
package com.oblera.nmp.flavor

import no.fenrivex.android.networking.FlavorTypeProvider

object NmpFlavorTypeProvider : FlavorTypeProvider {
    override val flavor: String = "finn"
}

package com.oblera.nmp.realestate.itempage.plugins

import android.view.ViewGroup

/**
 * Runs the neighborhood profile plugin and the real estate homes plugin for real estate ads.
 */
class CombinedRealEstatePlugins : ObjectPagePlugin {

    /**
     * A new instance of each plugin is created on every call, so nothing is kept between
     * inflations.
     */
    override fun afterInflate(container: ViewGroup) {
        NeighborhoodPlugin().afterInflate(container)
        RealEstateHomesPlugin().afterInflate(container)
    }
}

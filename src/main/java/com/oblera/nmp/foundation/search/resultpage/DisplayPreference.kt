package com.oblera.nmp.foundation.search.resultpage

interface DisplayPreference {
    /**
     * The preference key that stores the list or grid choice for this market.
     */
    fun getMarketSpecificDisplayPref(): String
}

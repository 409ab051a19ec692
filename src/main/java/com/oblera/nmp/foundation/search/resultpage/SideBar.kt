package com.oblera.nmp.foundation.search.resultpage

interface SideBar {
    /**
     * True when the result page is shown beside an item page, as on tablets.
     */
    fun isSideBar(): Boolean
}

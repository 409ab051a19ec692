package com.oblera.nmp.job.itempage.plugins

import android.view.ViewGroup

/**
 * Defines a plugin for the object page.
 */
interface ObjectPagePlugin {

    /**
     * Called after the object page container has been inflated
     *
     * @param container the view that has been inflated.
     */
    fun afterInflate(container: ViewGroup)

}

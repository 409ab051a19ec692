/*
 * Pairs an object page's layout resource with an optional plugin.
 */
package no.fenrivex.objectpage

import androidx.annotation.LayoutRes

import no.fenrivex.objectpage.plugins.ObjectPagePlugin

data class ObjectPageConfig(
    @LayoutRes val layoutRes: Int,
    val plugin: ObjectPagePlugin? = null
)

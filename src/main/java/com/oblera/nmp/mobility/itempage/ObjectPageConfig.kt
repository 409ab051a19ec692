/*
 * Pairs a page layout resource with an optional plugin, null by default.
 */
package com.oblera.nmp.mobility.itempage

import androidx.annotation.LayoutRes

import com.oblera.nmp.mobility.itempage.plugins.ObjectPagePlugin

data class ObjectPageConfig(
    @LayoutRes val layoutRes: Int,
    val plugin: ObjectPagePlugin? = null
)

/*
 * Pairs a layout resource ID with an optional page plugin, which is null when omitted.
 */
package com.oblera.nmp.realestate.itempage

import androidx.annotation.LayoutRes
import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.realestate.itempage.plugins.ObjectPagePlugin

@StabilityInferred(parameters = 0)
data class ObjectPageConfig(@LayoutRes val layoutRes: Int, val plugin: ObjectPagePlugin? = null)

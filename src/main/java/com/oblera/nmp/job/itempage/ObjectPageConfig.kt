/*
 * Pairs a layout resource with an optional page plugin, which defaults to null.
 */
package com.oblera.nmp.job.itempage

import androidx.annotation.LayoutRes

import com.oblera.nmp.job.itempage.plugins.ObjectPagePlugin

data class ObjectPageConfig(@LayoutRes val layoutRes: Int, val plugin: ObjectPagePlugin? = null)

/*
 * Ceiling division for non-negative n and positive d, so iceil(3, 2) = 2.
 */
@file:JvmName("IntersperseLayerKt")

package com.oblera.nmp.foundation.search.actions.itemlayer

fun iceil(n: Int, d: Int) = (n + d - 1) / d

/*
 * Holds a read-only list of two path strings for favorites links.
 */
package com.oblera.nmp.deeplinks.util

val favoritePaths = listOf("/favoritter", "/favorites")

/*
 * Declares CATEGORY, a constant key string for the category value.
 */
package no.fenrivex.recommerce.camera.utils

const val CATEGORY = "category"

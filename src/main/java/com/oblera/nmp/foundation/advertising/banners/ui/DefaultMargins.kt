package com.oblera.nmp.foundation.advertising.banners.ui

/**
 * Contains default margins
 */
internal data class DefaultMargins(
    val paddingLeft: Int,
    val paddingTop: Int,
    val paddingBottom: Int,
    val paddingRight: Int,
    val translationX: Float,
    val marginLeft: Int,
    val marginTop: Int,
    val marginRight: Int,
    val marginBottom: Int
)

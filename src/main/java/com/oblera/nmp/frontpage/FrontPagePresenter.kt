package com.oblera.nmp.frontpage

const val DISCOVER_CONTEXT = "android-front"
/**
 * Kept as a Long; 1_000L is one thousand, and the underscore only groups digits.
 */
const val POPUP_DELAY = 1_000L

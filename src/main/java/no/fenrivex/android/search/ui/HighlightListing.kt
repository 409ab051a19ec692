/*
 * String keys for the premium and pluss listing highlight flags.
 */
package no.fenrivex.android.search.ui

const val PREMIUM_FLAG = "highlight_listing_estate_premium"
const val PLUS_FLAG = "highlight_listing_estate_pluss"

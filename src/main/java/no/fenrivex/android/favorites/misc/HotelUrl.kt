package no.fenrivex.android.favorites.misc

import no.fenrivex.android.AppEnvironment

/**
 * The web page of a favorited hotel, by its id.
 */
fun Long.getHotelUrl(): String = "${AppEnvironment.webServer}reise/hotell/$this"

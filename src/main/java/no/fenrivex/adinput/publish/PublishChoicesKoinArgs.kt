/*
 * Bundles the screen's arguments into one Koin parameter for its view model.
 */
package no.fenrivex.adinput.publish

import no.fenrivex.android.domain.AdInType

data class PublishChoicesKoinArgs(
    val adId: Long = -1,
    val adType: AdInType,
    val choicesUrl: String
)

/*
 * Events the ad bump screen sends to its host, with a single add-ad click.
 */
package com.oblera.nmp.growth.rewardscenter.adbump

sealed class AdBumpEvent {
    data object OnAddAdClicked : AdBumpEvent()
}

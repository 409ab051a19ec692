package com.oblera.nmp.mobility.itempage.models

import no.fenrivex.nam2data.AdLocation

/**
 * An ad of a supported mobility type: the fields every such type carries on top of
 * [BaseMobilityAd].
 */
abstract class MobilityAd : BaseMobilityAd() {
    abstract val year: Int?

    abstract val contact: Contact?

    abstract val location: AdLocation?

    abstract val equipment: List<Equipment>?

    abstract val adViewTypeLabel: String?

    abstract val externalItemLink: ExternalLink?

    abstract val videoUrl: String?
}

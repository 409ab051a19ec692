/*
 * Bundles a new construction ad's detail with its ad view data and neighborhood profile. Only the
 * detail is required; the other two may be null.
 */
package com.oblera.nmp.realestate.itempage.adview

import com.oblera.nmp.realestate.itempage.newconstruction.model.NewConstructionAdDetail
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile

data class NewConstructionData(
    val adDetail: NewConstructionAdDetail,
    val adViewData: AdViewData?,
    val neighborhoodProfile: NeighborhoodProfile?
)

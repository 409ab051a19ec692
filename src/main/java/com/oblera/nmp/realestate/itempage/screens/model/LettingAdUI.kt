/*
 * Gathers the data a letting ad page shows into one immutable value. Nullable fields such as
 * title, address, position, viewings, links, floor plan and media URLs may be absent, while price,
 * size, key info and the other list fields are non-null, though those lists may be empty.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.letting.RealEstatePriceUI
import com.oblera.nmp.realestate.itempage.letting.RealEstateSizeUI
import com.oblera.nmp.realestate.itempage.screens.AdId
import com.oblera.nmp.realestate.itempage.screens.AdType
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.usefulLinks.UsefulLinkUI

/**
 * Marks the class as stable for Compose, so passing an equal instance lets recomposition be
 * skipped; the ImmutableList fields uphold that promise.
 */
@Immutable
data class LettingAdUI(
    val adId: AdId,
    val adType: AdType,
    val title: String?,
    val address: String?,
    val position: LatLng?,
    val location: LocationUI?,
    val price: RealEstatePriceUI,
    val size: RealEstateSizeUI,
    val keyInfo: KeyInfoModel,
    val facilities: ImmutableList<String>,
    val description: String?,
    val propertyInfo: ImmutableList<PropertyInfoUI>,
    val generalText: ImmutableList<GeneralTextUI>,
    val viewings: ImmutableList<ViewingUI>?,
    val usefulLinks: ImmutableList<UsefulLinkUI>?,
    val virtualViewingUrl: String?,
    val videoUrl: String?,
    val floorPlan: ImmutableList<String>?,
    val isDisposed: Boolean
)

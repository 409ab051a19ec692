/*
 * Bundles everything needed to show a plot ad's item page into a single value, mostly by grouping
 * types defined elsewhere. Nullable properties such as title, position, salesCost, viewings and
 * usefulLinks may be absent, while price, cadastre, keyInfo, propertyInfo, generalText and
 * facilities are always supplied.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.google.android.gms.maps.model.LatLng
import com.oblera.nmp.realestate.itempage.letting.RealEstatePriceUI
import com.oblera.nmp.realestate.itempage.screens.AdId
import com.oblera.nmp.realestate.itempage.screens.AdType
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.realestate.cadastre.CadastreData
import no.fenrivex.realestate.keyinfo.KeyInfoModel
import no.fenrivex.realestate.usefulLinks.UsefulLinkUI

/**
 * The annotation promises Compose that an instance never changes after construction, so
 * recomposition can be skipped when an equal instance arrives; the lists are ImmutableList to keep
 * that promise.
 */
@Immutable
data class PlotAdUI(
    val adId: AdId,
    val adType: AdType,
    val title: String?,
    val videoUrl: String?,
    val virtualViewingUrl: String?,
    val floorPlan: ImmutableList<String>?,
    val address: String?,
    val position: LatLng?,
    val location: LocationUI?,
    val price: RealEstatePriceUI,
    val cadastre: ImmutableList<CadastreData>,
    val salesCost: SalesCostUI?,
    val keyInfo: KeyInfoModel,
    val propertyInfo: ImmutableList<PropertyInfoUI>,
    val generalText: ImmutableList<GeneralTextUI>,
    val facilities: ImmutableList<String>,
    val viewings: ImmutableList<ViewingUI>?,
    val usefulLinks: ImmutableList<UsefulLinkUI>?,
)

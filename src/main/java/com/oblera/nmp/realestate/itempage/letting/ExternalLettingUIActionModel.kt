package com.oblera.nmp.realestate.itempage.letting

import android.content.Context
import com.oblera.nmp.realestateui.ImageUI
import java.util.Date

/**
 * What the external letting page does on each tap; the item-page view wires them to its presenter.
 */
data class ExternalLettingUIActionModel(
    val onLeavingRulesClick: () -> Unit,
    val onReportAdClick: () -> Unit,
    val onLinkClick: (url: String) -> Unit,
    val onImageClicked: (images: List<ImageUI>, index: Int) -> Unit,
    val onAddToCalendar: (context: Context, label: String, startTime: String?, endTime: String?, date: Date?) -> Unit,
    val onClickUserButton: (action: String) -> Unit,
    val onClickLettingInfoBanner: (action: String) -> Unit,
    val onClickMapFullscreen: () -> Unit,
    val onClickMapGoogleMaps: (latitude: Double, longitude: Double, name: String, external: Boolean, adId: Long) -> Unit,
    val onClickMapClick: (latitude: Double, longitude: Double, name: String, external: Boolean, adId: Long) -> Unit,
    val onGetDirections: (latitude: Double, longitude: Double, name: String, external: Boolean, adId: Long) -> Unit,
    val onBrokerButtonClick: (url: String) -> Unit,
    val navigateToResultPage: (searchKey: String?, searchParameters: Map<String, List<String>>) -> Unit,
)

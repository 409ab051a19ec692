package com.oblera.nmp.realestate.itempage.letting

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The letting provider's banner on an externally provided letting ad, with its colours already
 * parsed. owner is null on the viewer's own ad.
 */
@Immutable
data class LettingExternalProfileUI(
    val providerName: String,
    val providerSlogan: String,
    val bgColor: Color,
    val textColor: Color,
    val logo: String,
    val button: LettingExternalButtonUI,
    val contractButton: LettingExternalButtonUI?,
    val owner: LettingExternalOwnerUI?,
    val infoTitle: String?,
    val infoUrlList: List<LettingExternalInfoUI>,
)

/**
 * A provider button; action is the link it opens.
 */
@Immutable
data class LettingExternalButtonUI(
    val action: String,
    val text: String,
    val bgColor: Color,
    val textColor: Color,
)

@Immutable
data class LettingExternalOwnerUI(
    val name: String,
    val description: String?,
)

@Immutable
data class LettingExternalInfoUI(
    val title: String,
    val url: String,
)

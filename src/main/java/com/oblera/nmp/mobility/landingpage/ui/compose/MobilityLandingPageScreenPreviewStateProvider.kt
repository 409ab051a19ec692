/*
 * Supplies preview states for the landing page screen; its sequence is empty, so previews using it
 * get no states.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.mobility.landingpage.state.MobilityLandingPageState

class MobilityLandingPageScreenPreviewStateProvider :
    PreviewParameterProvider<MobilityLandingPageState> {
    override val values: Sequence<MobilityLandingPageState> = emptySequence()
}

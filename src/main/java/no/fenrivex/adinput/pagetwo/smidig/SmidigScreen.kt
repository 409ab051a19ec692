/*
 * Shows the page-two web content for an ad through Page2Widget, with a URL built from the ad's
 * smidig path. Once that content completes or fails, it hands control back to the ad-input
 * navigator. Jackson can restore the screen from its single args value, and the secondary
 * constructor builds that value from separate fields.
 */
package no.fenrivex.adinput.pagetwo.smidig

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdInputNavigator
import com.oblera.nmp.mobility.adinput.smidig.consent.SmidigArgs
import no.fenrivex.adinput.pagetwo.widgets.Page2Widget
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import org.koin.core.component.inject

class SmidigScreen @JsonCreator constructor(
    @JsonProperty private val args: SmidigArgs,
) : ComposeScreen<SmidigScreen>() {

    constructor(
        adId: Long,
        adType: AdInType,
        adRevision: Long,
        smidigPath: String
    ) : this(SmidigArgs(adId, adType, adRevision, smidigPath))

    private val adInputNavigator: MobilityAdInputNavigator by inject()

    override fun isBottombarVisible() = false

    @Composable
    override fun ScreenContent() {
        // Read during composition so the callbacks, which run later outside it, still have a
        // context to pass to the navigator.
        val context = LocalContext.current
        Page2Widget(
            url = SmidigUrl.construct(args.smidigPath),
            onComplete = { proceed(context) },
            onError = { proceed(context) }
        )
    }

    private fun proceed(context: Context) {
        adInputNavigator.onSmidigCompleted(
            context = context,
            adId = args.adId,
            adRevision = args.adRevision,
            adType = args.adType,
        )
    }
}

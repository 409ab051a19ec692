/*
 * Renders a sample motor promo in the IDE preview, built from fixed Norwegian sample texts, an
 * image and a primary button.
 */
package com.oblera.nmp.mobility.search.actions.motorpromo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.searchdata.motorpromo.MotorPromoButton
import no.fenrivex.searchdata.motorpromo.MotorPromoContent
import no.fenrivex.searchdata.motorpromo.MotorPromoImage

@Preview(showBackground = true)
@Composable
internal fun motorPromoPreview() {
    // NMPTheme wraps the content so that theme values read inside it are provided during the
    // preview.
    NMPTheme {
        // The sample passes no tooltip and null button tracking, so the preview needs no tracking
        // data, and the trailing lambda is left empty.
        MotorPromoContent(
            title = MotorPromoContent(
                title = "Skal du selge bilen?",
                descriptionBlocks = listOf("Få innsikt i bilens verdi, og finn den beste måten å selge den på."),
                tooltip = null,
                image = MotorPromoImage(
                    url = "https://assets.marketplace.example/pkg/transaction-hub-active-process-podlet/1.0.758/assets/guided-recommendation-image.svg",
                    altText = "",
                ),
                button = MotorPromoButton(
                    type = MotorPromoButton.Type.Primary,
                    iconName = "",
                    text = "Sjekk bil",
                    linkUrl = "https://dev.marketplace.example/selg-bil",
                    openInNewTab = true,
                    tracking = null,
                ),
            ),
            body = Modifier.fillMaxWidth(),
            image = listOf("check-car-button"),
        ) { }
    }
}

/*
 * Shows the external letting content for one UI model and one action set, inside the app theme;
 * both are fixed at construction, so showing different data needs a new instance.
 */
package com.oblera.nmp.realestate.itempage

import androidx.compose.runtime.Composable
import com.oblera.nmp.realestate.itempage.letting.ExternalLettingUIActionModel
import com.oblera.nmp.realestate.itempage.letting.ExternalLettingUIModel
import com.oblera.nmp.realestate.itempage.letting.RealestateExternalLettingContent
import theme.FinnTheme

internal class ObjectPageLettingContent(
    private val model: ExternalLettingUIModel,
    private val actions: ExternalLettingUIActionModel
) {
    @Composable
    operator fun invoke() {
        FinnTheme {
            RealestateExternalLettingContent(
                model = model,
                actions = actions
            )
        }
    }
}

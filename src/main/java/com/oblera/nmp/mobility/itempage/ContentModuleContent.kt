/*
 * Wraps a classic Android view as Compose content. Inside the app theme it builds a
 * MobilityContentModuleView and hands it the content model and pulse vertical, but only when both
 * the profile models and their content model are non-null.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.runtime.Composable
import androidx.compose.ui.UiComposable
import androidx.compose.ui.viewinterop.AndroidView

import com.oblera.nmp.companyprofile.CompanyProfileModels

import no.fenrivex.android.track.pulse.event.PulseVertical

import theme.FinnTheme

internal class ContentModuleContent(
    private val companyProfileModels: CompanyProfileModels?,
    private val pulseVertical: PulseVertical
) : @Composable () -> Unit {
    @Composable
    @UiComposable
    override fun invoke() {
        FinnTheme {
            AndroidView(factory = { context ->
                MobilityContentModuleView(context).apply {
                    // The data is set once in the factory, so recomposition does not pass it
                    // again.
                    companyProfileModels?.contentModel?.let { setData(it, pulseVertical) }
                }
            })
        }
    }
}

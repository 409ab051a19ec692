/*
 * Shows a classic BrandProfileView inside Compose through AndroidView, passing the caller's
 * modifier and giving the view its state holder and model.
 */
@file:JvmName("BrandProfileKt")

package com.oblera.nmp.companyprofile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.companyprofile.model.BrandProfileModel

@Composable
fun BrandProfile(
    modifier: Modifier = Modifier,
    model: BrandProfileModel,
    stateRepository: BrandProfileStateHolder,
) {
    AndroidView(
        factory = {
            BrandProfileView(it).apply {
                // The factory runs when the view is first created, so the repository is attached
                // there, before the model is set.
                setStateRepository(stateRepository)
                setData(model)
            }
        },
        modifier = modifier,
    )
}

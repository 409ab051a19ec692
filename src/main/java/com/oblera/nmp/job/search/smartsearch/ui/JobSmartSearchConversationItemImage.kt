/*
 * Shows the image at imageUrl through ImageWithNmpColorPlaceholder, scaled with ContentScale.Fit
 * so the whole image fits within its bounds.
 */
package com.oblera.nmp.job.search.smartsearch.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale

import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

class JobSmartSearchConversationItemImage(
    val imageUrl: String,
) {

    @Composable
    fun invoke() {
        ImageWithNmpColorPlaceholder(imageUrl, contentScale = ContentScale.Fit)
    }
}

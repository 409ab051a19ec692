/*
 * Maps icon names to Material vector images and draws the chosen one with the Material3 Icon.
 */
package no.fenrivex.nmpmessaging.inbox.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

enum class IconName(val imageVector: ImageVector) {
    /**
     * The AutoMirrored variant flips the arrow in right-to-left layouts.
     */
    ArrowLeft(Icons.AutoMirrored.Filled.ArrowBack),
}

@Composable
internal fun NMPIcon(
    name: IconName,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
) {
    Icon(imageVector = name.imageVector, contentDescription = contentDescription, modifier = modifier)
}

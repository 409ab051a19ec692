/*
 * Composable accessors that resolve two gray color resources, named for an added image's
 * background and highlight.
 */
package no.fenrivex.camera.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import no.fenrivex.dna.R

@Composable
internal fun getAddedImageBackground() = colorResource(id = R.color.fabric_gray_900)

@Composable
internal fun getAddedImageHighlight() = colorResource(id = R.color.fabric_gray_700)

/*
 * Preview entry point that shows NoTravelInfo alone, with no arguments.
 */
package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun MapPoiAttributePreview() {
    NoTravelInfo()
}

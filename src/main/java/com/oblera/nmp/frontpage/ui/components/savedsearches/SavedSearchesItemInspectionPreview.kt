/*
 * Wraps the item preview so LocalInspectionMode reads true for everything inside it, letting code
 * that checks that flag act as in a tool preview.
 */
package com.oblera.nmp.frontpage.ui.components.savedsearches

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalInspectionMode

@Composable
fun SavedSearchesItemInspectionPreview() {
    CompositionLocalProvider(LocalInspectionMode provides true) {
        SavedSearchesItemPreviewContent()
    }
}

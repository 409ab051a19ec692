/*
 * Renders the global error screen in eight previews: a phone and a 1280x800dp tablet, each at font
 * scale 1 and 2, in light and dark mode. Preview names repeat between the Mobile and Tablet
 * groups, so only the group tells them apart.
 */
package com.oblera.nmp.frontpage.ui.components.errors

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.frontpage.ui.FrontPageFeatureFlagsForPreviewRendering
import com.oblera.nmp.warp.NMPTheme

/**
 * showSystemUi draws the system bars around each device frame, so the layout is checked against
 * the full screen.
 */
@Preview(showBackground = false, uiMode = UI_MODE_NIGHT_NO, name = "Font size 1, bright mode", fontScale = 1f, device = "id:pixel_4", group = "Mobile", showSystemUi = true)
@Preview(showBackground = false, uiMode = UI_MODE_NIGHT_YES, name = "Font size 1, dark mode", fontScale = 1f, device = "id:pixel_4", group = "Mobile", showSystemUi = true)
@Preview(showBackground = false, uiMode = UI_MODE_NIGHT_NO, name = "Font size 2, bright mode", fontScale = 2f, device = "id:pixel_4", group = "Mobile", showSystemUi = true)
@Preview(showBackground = false, uiMode = UI_MODE_NIGHT_YES, name = "Font size 2, dark mode", fontScale = 2f, device = "id:pixel_4", group = "Mobile", showSystemUi = true)
@Preview(showBackground = false, uiMode = UI_MODE_NIGHT_NO, name = "Font size 1, bright mode", fontScale = 1f, device = "spec:width=1280dp,height=800dp,dpi=240", group = "Tablet", showSystemUi = true)
@Preview(showBackground = false, uiMode = UI_MODE_NIGHT_YES, name = "Font size 1, dark mode", fontScale = 1f, device = "spec:width=1280dp,height=800dp,dpi=240", group = "Tablet", showSystemUi = true)
@Preview(showBackground = false, uiMode = UI_MODE_NIGHT_NO, name = "Font size 2, bright mode", fontScale = 2f, device = "spec:width=1280dp,height=800dp,dpi=240", group = "Tablet", showSystemUi = true)
@Preview(showBackground = false, uiMode = UI_MODE_NIGHT_YES, name = "Font size 2, dark mode", fontScale = 2f, device = "spec:width=1280dp,height=800dp,dpi=240", group = "Tablet", showSystemUi = true)
@Composable
fun PreviewFrontPageGlobalError() {
    // This call sits directly in the composable body. It therefore runs on every composition of
    // the preview, before the theme and the screen are composed.
    FrontPageFeatureFlagsForPreviewRendering.setFalseForPreview()
    NMPTheme {
        // networkState is left at null, so tapping retry here would pass false to the empty
        // callback.
        FrontPageGlobalError(
            onRetry = {}
        )
    }
}

/*
 * Holds composable lambdas that render the details tab page and its all-services bottom sheet with
 * sample data. The sheet lambda reuses the content lambda, so any change to that content shows in
 * both places.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import com.oblera.nmp.warp.theme.WarpTheme

internal val detailsTabPagePreview: @Composable () -> Unit = {
    RecommerceShopDetailsTabPage(
        model = previewRecommerceShopProfilePageModel(),
        clickGoToCompanyRegistrationUrl = { _, _ -> },
        trackClickSeeAllUSPs = { _ -> },
    )
}

/**
 * The ColumnScope receiver lets this lambda be passed directly as ModalBottomSheet content.
 */
internal val allServicesBottomSheetContentPreview: @Composable ColumnScope.() -> Unit = {
    AllServicesBottomSheetContent(uniqueSellingPoints = providePreviewUniqueSellingPoints())
}

/**
 * The sheet starts Expanded, and partial expansion is skipped. Dismissal does nothing.
 * LocalDensity.current is read here, so this has to run inside composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val detailsTabBottomSheetPreview: @Composable () -> Unit = {
    ModalBottomSheet(
        onDismissRequest = {},
        sheetState = SheetState(
            skipPartiallyExpanded = true,
            density = LocalDensity.current,
            initialValue = SheetValue.Expanded,
        ),
        containerColor = WarpTheme.colors.background.default,
        content = allServicesBottomSheetContentPreview,
    )
}

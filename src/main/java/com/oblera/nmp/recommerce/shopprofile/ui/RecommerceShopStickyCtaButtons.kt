/*
 * Shows a copy of the main call-to-action button in a bar that fades in and out with a shared
 * Boolean state provided through LocalIsPrimaryShopCtaScrolledOffScreen. An ancestor must provide
 * that state before RecommerceShopProfileStickyCtaButtons is composed, and whatever writes the
 * state decides whether the bar shows. The preview supplies a state fixed at true so that the bar
 * is drawn.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfileViewModel
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The local holds a MutableState rather than a plain Boolean, so a single provider can change the
 * value and every reader recomposes without the local being provided again.
 */
internal val LocalIsPrimaryShopCtaScrolledOffScreen: ProvidableCompositionLocal<MutableState<Boolean>> =
    compositionLocalOf<MutableState<Boolean>> {
        // The default factory throws, so reading this local with no provider above it fails during
        // composition instead of quietly hiding the bar.
        error("No visibility provided for Primary Shop CTA Button")
    }

@Composable
internal fun RecommerceShopProfileStickyCtaButtons(viewModel: RecommerceShopProfileViewModel) {
    // Reading .value here subscribes this composable to the state, so flipping it starts the fade
    // without recomposing the caller.
    AnimatedVisibility(
        visible = LocalIsPrimaryShopCtaScrolledOffScreen.current.value,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Column(
            modifier =
                Modifier
                    .background(WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            MainCtaButton(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = WarpTheme.dimensions.space2,
                            vertical = WarpTheme.dimensions.space1,
                        ),
                viewModel = viewModel,
                fromStickyButton = true,
            )
            HorizontalDivider(
                thickness = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
            )
        }
    }
}

@Preview(showBackground = true, name = "Day", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
internal fun PreviewRecommerceShopProfileStickyCtaButtons() {
    val viewModel = previewShopProfileViewModel()
    CompositionLocalProvider(
        LocalIsPrimaryShopCtaScrolledOffScreen provides remember { mutableStateOf(true) },
    ) {
        RecommerceShopProfileStickyCtaButtons(viewModel = viewModel)
    }
}

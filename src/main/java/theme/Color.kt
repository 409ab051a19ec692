/*
 * Maps a WarpColors palette onto the legacy FinnColors set, Material Colors, text selection colors
 * and outlined text field colors, and declares the composition locals through which FinnTheme
 * reads both palettes. Each mapper is a composable extension on WarpColors, so it runs during
 * composition and reads the palette's token groups directly. The isLight flags come from the
 * system dark-theme setting at call time, not from the palette. Both locals default to factories
 * that throw, so reading either one without a provider above the caller fails at once.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Colors
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import com.oblera.nmp.warp.theme.WarpColors

/**
 * The default factory throws, so reading LocalColors.current outside a provider raises
 * IllegalStateException instead of falling back to made-up colors. Because the local is static,
 * changing the provided value recomposes the whole provided subtree, not only its readers.
 */
val LocalColors = staticCompositionLocalOf<FinnColors>(::missingFinnColors)
val LocalWarpColors = staticCompositionLocalOf<WarpColors>(::missingWarpColors)

/**
 * Must be composable because isSystemInDarkTheme is. Several Finn roles share one Warp token and
 * cannot be told apart under this mapping. For example, bgSecondary, bgTertiary and both search
 * field backgrounds all map to background.subtle, and btnCritical, btnAttention and bgSwipeDelete
 * all map to background.negative.
 */
@Composable
fun WarpColors.getWarpColors(): FinnColors =
    FinnColors(
        bgPrimary = background.default,
        bgPrimaryProminent = surface.elevated200,
        bgSecondary = background.subtle,
        bgTertiary = background.subtle,
        bgInfo = background.infoSubtle,
        bgSuccess = background.positiveSubtle,
        bgWarning = background.warningSubtle,
        bgError = background.negativeSubtle,
        bgNewFunctionality = components.callout.background,
        bgSearchFieldOnPrimary = background.subtle,
        bgSearchFieldOnTertiary = background.subtle,
        bgSplashScreen = background.secondary,
        bgSwipeDelete = background.negative,
        btnPrimary = background.primary,
        btnSecondary = background.default,
        btnDisabled = background.disabled,
        btnCritical = background.negative,
        btnAttention = background.negative,
        btnFlatPill = components.pill.suggestionBackground,
        btnRipple = background.primaryActive,
        textPrimary = text.default,
        textSecondary = text.subtle,
        textOnDark = text.invertedStatic,
        textDisabled = text.disabled,
        textOnBright = text.static,
        textHint = text.placeholder,
        textAction = text.link,
        textCritical = text.negative,
        textFab = text.default,
        iconPrimary = icon.default,
        iconSecondary = icon.subtle,
        iconDisabled = icon.disabled,
        iconOnDark = icon.invertedStatic,
        iconOnBright = icon.static,
        iconCritical = icon.negative,
        iconMarket = icon.secondary,
        iconFab = icon.default,
        accentPrimary = background.primary,
        accentSecondary = background.secondary,
        decorationSubtle = border.default,
        decorationStrong = icon.subtle,
        decorationSuccess = border.positiveSubtle,
        decorationSuccessStrong = background.positive,
        decorationWarning = border.warningSubtle,
        decorationWarningStrong = background.warning,
        decorationError = border.negativeSubtle,
        decorationErrorStrong = background.negative,
        decorationNewFunctionality = components.callout.background,
        decorationPrimaryBlue = background.primary,
        decorationRed = background.negative,
        controlNormal = icon.subtle,
        controlActivated = background.primary,
        controlHighlight = background.active,
        controlSelected = icon.selected,
        controlDisabled = border.disabled,
        controlSelectedOverlay = background.subtle,
        isLight = !isSystemInDarkTheme(),
        tooltipPrimary = components.callout.background,
        tooltipSecondary = components.callout.border,
    )

/**
 * All four primary and secondary slots map to background.primary. Material background uses
 * background.infoSubtle while surface uses background.default. The error color comes from the text
 * token text.negative, and each on-color is a text token.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun WarpColors.`createMaterialWarpColors`(): Colors =
    Colors(
        primary = background.primary,
        primaryVariant = background.primary,
        secondary = background.primary,
        secondaryVariant = background.primary,
        background = background.infoSubtle,
        surface = background.default,
        error = text.negative,
        onPrimary = text.inverted,
        onSecondary = text.inverted,
        onBackground = text.default,
        onSurface = text.default,
        onError = text.inverted,
        isLight = !isSystemInDarkTheme(),
    )

/**
 * Passes background.primary as the handle color and background.default as the background color,
 * together with the given Material colors. How these are combined is decided by
 * rememberFinnTextSelectionColors.
 */
@Composable
fun WarpColors.getWarpTextSelectionColors(materialColors: Colors): TextSelectionColors =
    rememberFinnTextSelectionColors(
        handleColor = background.primary,
        backgroundColor = background.default,
        colors = materialColors,
    )

/**
 * Only text, cursor and the two border colors are set here. Every other slot keeps the
 * outlinedTextFieldColors defaults, which come from the current MaterialTheme.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun WarpColors.`getWarpOutlinedTextFieldColors`(): TextFieldColors =
    TextFieldDefaults.outlinedTextFieldColors(
        textColor = text.default,
        cursorColor = icon.selected,
        focusedBorderColor = border.selected,
        unfocusedBorderColor = border.disabled,
    )

/**
 * Default factory for LocalColors; it is called only when no FinnColors were provided, and it
 * throws with a hint to wrap the content in FinnTheme.
 */
private fun missingFinnColors(): FinnColors {
    throw IllegalStateException("Finn colors not provided. Make sure to use FinnTheme.")
}

/**
 * Default factory for LocalWarpColors; it throws in the same way when no WarpColors were provided.
 */
private fun missingWarpColors(): WarpColors {
    throw IllegalStateException("Warp colors not provided. Make sure to use WarpTheme.")
}

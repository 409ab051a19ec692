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
 * The default factory runs only when no provider sits above the reader, so a missing theme fails
 * at the first read instead of silently using placeholder colors. Being static, changing the
 * provided value recomposes the whole subtree below the provider.
 */
val LocalColors = staticCompositionLocalOf<FinnColors>(::missingFinnColors)
val LocalWarpColors = staticCompositionLocalOf<WarpColors>(::missingWarpColors)

/**
 * Maps Warp tokens onto FinnColors. isLight follows the device dark-mode setting rather than the
 * palette passed in, so it may disagree with the supplied colors. It must be called from
 * composition because isSystemInDarkTheme is composable.
 */
@Composable
fun WarpColors.getWarpColors(): FinnColors =
    FinnColors(
        backgroundDefault = background.default,
        backgroundCalloutThickBorder = surface.elevated200,
        backgroundCalloutSubtle = background.subtle,
        backgroundDividerDefault = background.default,
        backgroundDividerInfoThin = background.infoSubtle,
        backgroundDividerBrandSubtle = background.positiveSubtle,
        backgroundDividerAlertSubtle = background.warningSubtle,
        backgroundDividerErrorSubtle = background.negativeSubtle,
        backgroundContentContainer = components.callout.background,
        backgroundContentContainerSecondary = background.subtle,
        backgroundButtonSecondaryDefault = background.subtle,
        backgroundButtonPrimaryDefaultContainer = background.secondary,
        backgroundButtonPrimaryContainer = background.negative,
        backgroundButtonPrimaryDefaultContent = background.primary,
        backgroundButtonPrimaryDefaultDisabledContainer = background.default,
        backgroundButtonTertiaryContainer = background.disabled,
        backgroundButtonTertiaryDefaultContainer = background.negative,
        backgroundNavigationActiveDefault = background.negative,
        backgroundControllerChipBackground = components.pill.suggestionBackground,
        backgroundSliderActive = background.primaryActive,
        interactionButtonLabelDefault = text.default,
        interactionButtonTopbarNavigationMenu = text.subtle,
        interactionButtonPrimaryContent = text.invertedStatic,
        interactionButtonTertiaryContent = text.disabled,
        interactionButtonSecondaryContent = text.static,
        interactionTimestampDefault = text.placeholder,
        interactionSliderDefault = text.link,
        interactionSliderError = text.negative,
        interactionSliderValue = text.default,
        interactionChipDefault = icon.default,
        interactionChipHover = icon.subtle,
        interactionChipDisabled = icon.disabled,
        interactionSwitchSelectionPrimary = icon.invertedStatic,
        interactionSwitchDefaultPrimary = icon.static,
        interactionSwitchSelectionSecondary = icon.negative,
        interactionSwitchDefaultSecondary = icon.secondary,
        interactionControllerNavLabelDefault = icon.default,
        interactionInputHelpText = background.primary,
        backgroundInputDefault = background.secondary,
        backgroundInputDefaultBorder = border.default,
        backgroundInputIcon = icon.subtle,
        backgroundInputDefaultBorderInfo = border.positiveSubtle,
        backgroundInputBorderInfo = background.positive,
        backgroundInputDefaultBorderAlert = border.warningSubtle,
        backgroundInputBorderAlert = background.warning,
        backgroundInputDefaultBorderError = border.negativeSubtle,
        backgroundInputBorderError = background.negative,
        backgroundInputDropdownDefault = components.callout.background,
        backgroundInputDropdownSelection = background.primary,
        interactionInputHelpTextError = background.negative,
        interactionInputIcon = icon.subtle,
        interactionInputSelection = background.primary,
        backgroundPillDefault = background.active,
        interactionPillSelection = icon.selected,
        interactionPillDisabled = border.disabled,
        interactionPillBackground = background.subtle,
        isLight = !isSystemInDarkTheme(),
        backgroundTooltip = components.callout.background,
        strokeTooltip = components.callout.border,
    )

/**
 * Every primary and secondary slot uses background.primary, so Material components cannot tell
 * these roles apart. isLight comes from the system setting, as in getWarpColors.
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
 * The selection handle takes the primary background, and the highlight behind selected text takes
 * the default background.
 */
@Composable
fun WarpColors.getWarpTextSelectionColors(materialColors: Colors): TextSelectionColors =
    rememberFinnTextSelectionColors(
        handleColor = background.primary,
        backgroundColor = background.default,
        materialColors = materialColors,
    )

/**
 * Only text, cursor and focused and unfocused border colors are overridden. Every other slot keeps
 * the outlinedTextFieldColors default, which is derived from MaterialTheme.colors.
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
 * Only reached when LocalColors has no provider above the caller.
 */
private fun missingFinnColors(): FinnColors {
    throw IllegalStateException("Finn colors not provided. Make sure to use FinnTheme.")
}

private fun missingWarpColors(): WarpColors {
    throw IllegalStateException("Warp colors not provided. Make sure to use WarpTheme.")
}

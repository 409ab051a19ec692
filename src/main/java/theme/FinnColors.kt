/*
 * Holds a fixed palette of named Compose colors, grouped by role into background, button, text,
 * icon, accent, decoration, control and tooltip slots, plus an isLight flag that marks which theme
 * variant the palette belongs to. The class has no logic of its own: whoever constructs it
 * supplies every value, and readers pick a slot by property name. The whole type and every
 * property except isLight carry @Deprecated at the default warning level, so code that still reads
 * these slots compiles but is flagged. Each message names the warpColors path to move to, and
 * decorationSubtle names two, depending on whether it colors a divider or border or an icon or
 * image. Several slots point to one target; for example, five of them point to
 * warpColors.background.negative. Moving to the new paths can therefore merge colors that are
 * separate here.
 */
package theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Color scheme for the application.
 *
 * **Deprecated**: This class is deprecated. Use [WarpColors] instead.
 */
@Deprecated(
    message = "Use WarpColors instead"
)
@Immutable
data class FinnColors(
    // Background colors
    @Deprecated("Use warpColors.background.default instead")
    val bgPrimary: Color,
    @Deprecated("Use warpColors.surface.elevated200 instead")
    val bgPrimaryProminent: Color,
    @Deprecated("Use warpColors.background.subtle instead")
    val bgSecondary: Color,
    @Deprecated("Use warpColors.background.subtle instead")
    val bgTertiary: Color,
    @Deprecated("Use warpColors.background.infoSubtle instead")
    val bgInfo: Color,
    @Deprecated("Use warpColors.background.positiveSubtle instead")
    val bgSuccess: Color,
    @Deprecated("Use warpColors.background.warningSubtle instead")
    val bgWarning: Color,
    @Deprecated("Use warpColors.background.negativeSubtle instead")
    val bgError: Color,
    @Deprecated("Use warpColors.components.callout.background instead")
    val bgNewFunctionality: Color,
    @Deprecated("Use warpColors.background.subtle instead")
    val bgSearchFieldOnPrimary: Color,
    @Deprecated("Use warpColors.background.subtle instead")
    val bgSearchFieldOnTertiary: Color,
    @Deprecated("Use warpColors.background.secondary instead")
    val bgSplashScreen: Color,
    @Deprecated("Use warpColors.background.negative instead")
    val bgSwipeDelete: Color,
    // Buttons colors
    @Deprecated("Use warpColors.background.primary instead")
    val btnPrimary: Color,
    @Deprecated("Use warpColors.background.default instead")
    val btnSecondary: Color,
    @Deprecated("Use warpColors.background.disabled instead")
    val btnDisabled: Color,
    @Deprecated("Use warpColors.background.negative instead")
    val btnCritical: Color,
    @Deprecated("Use warpColors.background.negative instead")
    val btnAttention: Color,
    @Deprecated("Use warpColors.components.pill.suggestionBackground instead")
    val btnFlatPill: Color,
    @Deprecated("Use warpColors.background.primaryActive instead")
    val btnRipple: Color,
    // Text colors
    @Deprecated("Use warpColors.text.default instead")
    val textPrimary: Color,
    @Deprecated("Use warpColors.text.subtle instead")
    val textSecondary: Color,
    @Deprecated("Use warpColors.text.invertedStatic instead")
    val textOnDark: Color,
    @Deprecated("Use warpColors.text.disabled instead")
    val textDisabled: Color,
    @Deprecated("Use warpColors.text.static instead")
    val textOnBright: Color,
    @Deprecated("Use warpColors.text.placeholder instead")
    val textHint: Color,
    @Deprecated("Use warpColors.text.link instead")
    val textAction: Color,
    @Deprecated("Use warpColors.text.negative instead")
    val textCritical: Color,
    @Deprecated("Use warpColors.text.default instead")
    val textFab: Color,
    // Icon colors
    @Deprecated("Use warpColors.icon.default instead")
    val iconPrimary: Color,
    @Deprecated("Use warpColors.icon.subtle instead")
    val iconSecondary: Color,
    @Deprecated("Use warpColors.icon.disabled instead")
    val iconDisabled: Color,
    @Deprecated("Use warpColors.icon.invertedStatic instead")
    val iconOnDark: Color,
    @Deprecated("Use warpColors.icon.static instead")
    val iconOnBright: Color,
    @Deprecated("Use warpColors.icon.negative instead")
    val iconCritical: Color,
    @Deprecated("Use warpColors.icon.secondary instead")
    val iconMarket: Color,
    @Deprecated("Use warpColors.icon.default instead")
    val iconFab: Color,
    // Accent colors
    @Deprecated("Use warpColors.background.primary instead")
    val accentPrimary: Color,
    @Deprecated("Use warpColors.background.secondary instead")
    val accentSecondary: Color,
    // Decoration colors
    @Deprecated("Use warpColors.border.default for dividers and borders instead or warpColors.icon.subtle for icons and images")
    val decorationSubtle: Color,
    @Deprecated("Use warpColors.icon.subtle instead")
    val decorationStrong: Color,
    @Deprecated("Use warpColors.border.positiveSubtle instead")
    val decorationSuccess: Color,
    @Deprecated("Use warpColors.background.positive instead")
    val decorationSuccessStrong: Color,
    @Deprecated("Use warpColors.border.warningSubtle instead")
    val decorationWarning: Color,
    @Deprecated("Use warpColors.background.warning instead")
    val decorationWarningStrong: Color,
    @Deprecated("Use warpColors.border.negativeSubtle instead")
    val decorationError: Color,
    @Deprecated("Use warpColors.background.negative instead")
    val decorationErrorStrong: Color,
    @Deprecated("Use warpColors.components.callout.background instead")
    val decorationNewFunctionality: Color,
    @Deprecated("Use warpColors.background.primary instead")
    val decorationPrimaryBlue: Color,
    @Deprecated("Use warpColors.background.negative instead")
    val decorationRed: Color,
    // Control colors
    @Deprecated("Use warpColors.icon.subtle instead")
    val controlNormal: Color,
    @Deprecated("Use warpColors.background.primary instead")
    val controlActivated: Color,
    @Deprecated("Use warpColors.background.active instead")
    val controlHighlight: Color,
    @Deprecated("Use warpColors.icon.selected instead")
    val controlSelected: Color,
    @Deprecated("Use warpColors.border.disabled instead")
    val controlDisabled: Color,
    @Deprecated("Use warpColors.background.subtle instead")
    val controlSelectedOverlay: Color,
    // Theme flag
    val isLight: Boolean,
    // Tooltip
    @Deprecated("Use warpColors.components.callout.background instead")
    val tooltipPrimary: Color,
    @Deprecated("Use warpColors.components.callout.border instead")
    val tooltipSecondary: Color
)

/*
 * Declares, as interfaces only, the colour tokens a brand theme must supply. WarpColors groups
 * them into seven sets by what they paint, and the components and dataviz sets split one level
 * further into per-component and per-chart-part interfaces. No colour value is chosen here: an
 * implementation fills every property, and composables read it through WarpTheme.colors. All sets
 * share one naming scheme, a role name followed by a Hover, Active, Subtle, Static or Highlight
 * suffix, so a component that changes state keeps its role and swaps only the suffix.
 */
package com.oblera.nmp.warp.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The colour tokens of a brand, grouped by what they paint. WarpTheme.colors returns the set the
 * nearest theme provides.
 */
@Immutable
interface WarpColors {
    val surface: WarpSurfaceColors
    val background: WarpBackgroundColors
    val border: WarpBorderColors
    val icon: WarpIconColors
    val text: WarpTextColors
    val components: WarpComponentColors
    val dataviz: WarpDatavizColors
}

/**
 * Has four tokens: two elevated levels, of which only elevated100 has an Active form, and a sunken
 * level. There is no hover token here, unlike the background set.
 */
interface WarpSurfaceColors {
    val elevated100: Color
    val elevated100Active: Color
    val elevated200: Color
    val sunken: Color
}

/**
 * Fills behind content, by role and interaction state.
 */
interface WarpBackgroundColors {
    /**
     * Has forty-seven tokens: twelve neutral ones from default to inverted, then primary,
     * positive, negative, warning and info with six each (base, Hover, Active, then Subtle with
     * its own Hover and Active), secondary with three, and finally notification and transparent0.
     */
    val default: Color
    val hover: Color
    val active: Color
    val disabled: Color
    /**
     * disabledSubtle exists only in this set; border, icon and text have a single disabled token.
     */
    val disabledSubtle: Color
    val subtle: Color
    val subtleHover: Color
    val subtleActive: Color
    val selected: Color
    val selectedHover: Color
    val selectedActive: Color
    val inverted: Color
    val primary: Color
    val primaryHover: Color
    val primaryActive: Color
    val primarySubtle: Color
    val primarySubtleHover: Color
    val primarySubtleActive: Color
    val secondary: Color
    val secondaryHover: Color
    val secondaryActive: Color
    val positive: Color
    val positiveHover: Color
    val positiveActive: Color
    val positiveSubtle: Color
    val positiveSubtleHover: Color
    val positiveSubtleActive: Color
    val negative: Color
    val negativeHover: Color
    val negativeActive: Color
    val negativeSubtle: Color
    val negativeSubtleHover: Color
    val negativeSubtleActive: Color
    val warning: Color
    val warningHover: Color
    val warningActive: Color
    val warningSubtle: Color
    val warningSubtleHover: Color
    val warningSubtleActive: Color
    val info: Color
    val infoHover: Color
    val infoActive: Color
    val infoSubtle: Color
    val infoSubtleHover: Color
    val infoSubtleActive: Color
    /**
     * notification also appears in the icon set, while transparent0 appears in no other set.
     */
    val notification: Color
    val transparent0: Color
}

/**
 * Outline and divider colours, by role and interaction state.
 */
interface WarpBorderColors {
    /**
     * Has forty-two tokens. It follows the background layout without disabledSubtle, the subtle
     * triple, notification and transparent0, and it adds focus.
     */
    val default: Color
    val hover: Color
    val active: Color
    val disabled: Color
    val selected: Color
    val selectedHover: Color
    val selectedActive: Color
    val inverted: Color
    /**
     * focus is the only border token that has no background token of the same name.
     */
    val focus: Color
    val primary: Color
    val primaryHover: Color
    val primaryActive: Color
    val primarySubtle: Color
    val primarySubtleHover: Color
    val primarySubtleActive: Color
    val secondary: Color
    val secondaryHover: Color
    val secondaryActive: Color
    val positive: Color
    val positiveHover: Color
    val positiveActive: Color
    val positiveSubtle: Color
    val positiveSubtleHover: Color
    val positiveSubtleActive: Color
    val negative: Color
    val negativeHover: Color
    val negativeActive: Color
    val negativeSubtle: Color
    val negativeSubtleHover: Color
    val negativeSubtleActive: Color
    val warning: Color
    val warningHover: Color
    val warningActive: Color
    val warningSubtle: Color
    val warningSubtleHover: Color
    val warningSubtleActive: Color
    val info: Color
    val infoHover: Color
    val infoActive: Color
    val infoSubtle: Color
    val infoSubtleHover: Color
    val infoSubtleActive: Color
}

/**
 * Icon tints, by role and interaction state.
 */
interface WarpIconColors {
    /**
     * Has twenty-four tokens. Primary and the status roles positive, negative, warning and info
     * have only a base token each, with no Hover, Active or Subtle forms, while secondary keeps
     * its triple.
     */
    val default: Color
    val static: Color
    val hover: Color
    val active: Color
    val selected: Color
    val selectedHover: Color
    val selectedActive: Color
    val disabled: Color
    val subtle: Color
    val subtleHover: Color
    val subtleActive: Color
    /**
     * Here inverted has Hover, Active and Static forms, which the background and border sets do
     * not give it.
     */
    val inverted: Color
    val invertedHover: Color
    val invertedActive: Color
    val invertedStatic: Color
    val primary: Color
    val secondary: Color
    val secondaryHover: Color
    val secondaryActive: Color
    val positive: Color
    val negative: Color
    val warning: Color
    val info: Color
    val notification: Color
}

/**
 * Has ten tokens and no Hover or Active forms. static and invertedStatic mirror the icon pair,
 * placeholder and link exist only here, and negative and positive are its only status roles.
 */
interface WarpTextColors {
    val default: Color
    val static: Color
    val subtle: Color
    val placeholder: Color
    val inverted: Color
    val invertedStatic: Color
    val link: Color
    val disabled: Color
    val negative: Color
    val positive: Color
}

/**
 * Has one interface per component. Button, pill, navBar, tooltip, switch and card hold one colour
 * each, callout and pageIndicator hold two, and badge holds eight.
 */
interface WarpComponentColors {
    val button: WarpButtonColors
    val badge: WarpBadgeColors
    val callout: WarpCalloutColors
    val pill: WarpPillColors
    val navBar: WarpNavBarColors
    val tooltip: WarpTooltipColors
    val switch: WarpSwitchColors
    val card: WarpCardColors
    val pageIndicator: WarpPageIndicatorColors
}

interface WarpButtonColors {
    val primaryBackground: Color
}

interface WarpBadgeColors {
    val neutralBackground: Color
    val infoBackground: Color
    val positiveBackground: Color
    val warningBackground: Color
    val negativeBackground: Color
    val disabledBackground: Color
    val priceBackground: Color
    val sponsoredBackground: Color
}

interface WarpCalloutColors {
    val background: Color
    val border: Color
}

interface WarpPillColors {
    val suggestionBackground: Color
}

interface WarpNavBarColors {
    val iconSelected: Color
}

interface WarpTooltipColors {
    val backgroundStatic: Color
}

interface WarpSwitchColors {
    val handleBackground: Color
}

interface WarpCardColors {
    val backgroundSelected: Color
}

interface WarpPageIndicatorColors {
    val background: Color
    val backgroundSelected: Color
}

/**
 * Background, line, border, text and icon share one key list: primary, secondary, category1 to
 * category8, positive, warning, negative and neutral. A series keyed by one name therefore finds
 * its colour in every part. Chart holds frame colours that are not keyed by series.
 */
interface WarpDatavizColors {
    val chart: WarpDatavizChartColors
    val background: WarpDatavizBackgroundColors
    val line: WarpDatavizLineColors
    val border: WarpDatavizBorderColors
    val text: WarpDatavizTextColors
    val icon: WarpDatavizIconColors
}

/**
 * Axis, grid and label colours of a chart.
 */
interface WarpDatavizChartColors {
    /**
     * These five frame tokens are not keyed by series. They give two line weights, a background
     * and two text weights, using the default and subtle pair of the flat sets.
     */
    val lineDefault: Color
    val lineSubtle: Color
    val backgroundDefault: Color
    val textDefault: Color
    val textSubtle: Color
}

/**
 * Fills of chart series; each token has a Highlight and a Subtle variant.
 */
interface WarpDatavizBackgroundColors {
    /**
     * Has fifty-six tokens: the fourteen shared keys with their Highlight pairs (28), then the
     * same 28 again with Subtle placed before the suffix.
     */
    val primary: Color
    val primaryHighlight: Color
    val secondary: Color
    val secondaryHighlight: Color
    val category1: Color
    val category1Highlight: Color
    val category2: Color
    val category2Highlight: Color
    val category3: Color
    val category3Highlight: Color
    val category4: Color
    val category4Highlight: Color
    val category5: Color
    val category5Highlight: Color
    val category6: Color
    val category6Highlight: Color
    val category7: Color
    val category7Highlight: Color
    val category8: Color
    val category8Highlight: Color
    val positive: Color
    val positiveHighlight: Color
    val warning: Color
    val warningHighlight: Color
    val negative: Color
    val negativeHighlight: Color
    val neutral: Color
    val neutralHighlight: Color
    /**
     * The Subtle half begins here and repeats the key order of the strong half, so category3Subtle
     * sits at the same position in its half as category3 does above.
     */
    val primarySubtle: Color
    val primarySubtleHighlight: Color
    val secondarySubtle: Color
    val secondarySubtleHighlight: Color
    val category1Subtle: Color
    val category1SubtleHighlight: Color
    val category2Subtle: Color
    val category2SubtleHighlight: Color
    val category3Subtle: Color
    val category3SubtleHighlight: Color
    val category4Subtle: Color
    val category4SubtleHighlight: Color
    val category5Subtle: Color
    val category5SubtleHighlight: Color
    val category6Subtle: Color
    val category6SubtleHighlight: Color
    val category7Subtle: Color
    val category7SubtleHighlight: Color
    val category8Subtle: Color
    val category8SubtleHighlight: Color
    val positiveSubtle: Color
    val positiveSubtleHighlight: Color
    val warningSubtle: Color
    val warningSubtleHighlight: Color
    val negativeSubtle: Color
    val negativeSubtleHighlight: Color
    val neutralSubtle: Color
    val neutralSubtleHighlight: Color
}

/**
 * Chart series line colours; each token has a Highlight variant.
 */
interface WarpDatavizLineColors {
    /**
     * Has twenty-eight tokens, each of the fourteen keys followed by its Highlight, with no Subtle
     * forms.
     */
    val primary: Color
    val primaryHighlight: Color
    val secondary: Color
    val secondaryHighlight: Color
    val category1: Color
    val category1Highlight: Color
    val category2: Color
    val category2Highlight: Color
    val category3: Color
    val category3Highlight: Color
    val category4: Color
    val category4Highlight: Color
    val category5: Color
    val category5Highlight: Color
    val category6: Color
    val category6Highlight: Color
    val category7: Color
    val category7Highlight: Color
    val category8: Color
    val category8Highlight: Color
    val positive: Color
    val positiveHighlight: Color
    val warning: Color
    val warningHighlight: Color
    val negative: Color
    val negativeHighlight: Color
    val neutral: Color
    val neutralHighlight: Color
}

/**
 * Chart series border colours; each token has a Highlight variant.
 */
interface WarpDatavizBorderColors {
    /**
     * Uses the same twenty-eight-token layout as the line set; DatavizBorderColors is one
     * implementation of it.
     */
    val primary: Color
    val primaryHighlight: Color
    val secondary: Color
    val secondaryHighlight: Color
    val category1: Color
    val category1Highlight: Color
    val category2: Color
    val category2Highlight: Color
    val category3: Color
    val category3Highlight: Color
    val category4: Color
    val category4Highlight: Color
    val category5: Color
    val category5Highlight: Color
    val category6: Color
    val category6Highlight: Color
    val category7: Color
    val category7Highlight: Color
    val category8: Color
    val category8Highlight: Color
    val positive: Color
    val positiveHighlight: Color
    val warning: Color
    val warningHighlight: Color
    val negative: Color
    val negativeHighlight: Color
    val neutral: Color
    val neutralHighlight: Color
}

/**
 * Chart series text colours; each token has a Highlight variant.
 */
interface WarpDatavizTextColors {
    /**
     * Uses the same layout key for key. Adding a key means adding it to line, border, text and
     * icon, and twice (strong and Subtle) to background, so the sets stay aligned.
     */
    val primary: Color
    val primaryHighlight: Color
    val secondary: Color
    val secondaryHighlight: Color
    val category1: Color
    val category1Highlight: Color
    val category2: Color
    val category2Highlight: Color
    val category3: Color
    val category3Highlight: Color
    val category4: Color
    val category4Highlight: Color
    val category5: Color
    val category5Highlight: Color
    val category6: Color
    val category6Highlight: Color
    val category7: Color
    val category7Highlight: Color
    val category8: Color
    val category8Highlight: Color
    val positive: Color
    val positiveHighlight: Color
    val warning: Color
    val warningHighlight: Color
    val negative: Color
    val negativeHighlight: Color
    val neutral: Color
    val neutralHighlight: Color
}

/**
 * Chart series icon colours; each token has a Highlight variant.
 */
interface WarpDatavizIconColors {
    /**
     * Closes the series sets with the same keys and Highlight pairs, so an icon can take the
     * colour of the same key as its text.
     */
    val primary: Color
    val primaryHighlight: Color
    val secondary: Color
    val secondaryHighlight: Color
    val category1: Color
    val category1Highlight: Color
    val category2: Color
    val category2Highlight: Color
    val category3: Color
    val category3Highlight: Color
    val category4: Color
    val category4Highlight: Color
    val category5: Color
    val category5Highlight: Color
    val category6: Color
    val category6Highlight: Color
    val category7: Color
    val category7Highlight: Color
    val category8: Color
    val category8Highlight: Color
    val positive: Color
    val positiveHighlight: Color
    val warning: Color
    val warningHighlight: Color
    val negative: Color
    val negativeHighlight: Color
    val neutral: Color
    val neutralHighlight: Color
}

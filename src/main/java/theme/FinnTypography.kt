/*
 * Defines the app's set of Compose text styles, each built from a shared colour palette and size
 * and line-height constants. Every style takes its colour from the `FinnColors` passed in. Bold
 * ("Strong") variants differ from their plain partner only in using `fontMedium`.
 */
package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * Each default is computed once, at construction, from `colors`, so `copy(colors = other)` keeps
 * the old colours in every style unless that style is passed again. Most styles use `textPrimary`;
 * only the detail pair uses `textSecondary`. Plain title and body styles use `fontLight`, and
 * `detail` uses `fontRegular`. `titleToolbar` has a fixed 20.sp size but reuses the title 3 line
 * height.
 */
data class FinnTypography(
    val colors: FinnColors,
    val title1: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_TITLE_1,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_TITLE_1,
    ),
    val title2: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_TITLE_2,
        fontFamily = fontLight,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_TITLE_2,
    ),
    val title2Strong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_TITLE_2,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_TITLE_2,
    ),
    val title3: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_TITLE_3,
        fontFamily = fontLight,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_TITLE_3,
    ),
    val title3Strong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_TITLE_3,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_TITLE_3,
    ),
    val titleToolbar: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = 20.sp,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_TITLE_3,
    ),
    val body: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_BODY,
        fontFamily = fontLight,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_BODY,
    ),
    val bodyStrong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_BODY,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_BODY,
    ),
    val caption: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_CAPTION,
        fontFamily = fontLight,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_CAPTION
    ),
    val captionStrong: TextStyle = TextStyle(
        color = colors.textPrimary,
        fontSize = TypographyDimens.TEXT_SIZE_CAPTION,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_CAPTION
    ),
    val detail: TextStyle = TextStyle(
        color = colors.textSecondary,
        fontSize = TypographyDimens.TEXT_SIZE_DETAIL,
        fontFamily = fontRegular,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_DETAIL,
    ),
    val detailStrong: TextStyle = TextStyle(
        color = colors.textSecondary,
        fontSize = TypographyDimens.TEXT_SIZE_DETAIL,
        fontFamily = fontMedium,
        lineHeight = TypographyDimens.TEXT_LINE_HEIGHT_DETAIL,
    ),
)

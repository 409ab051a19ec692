/*
 * Holds text sizes in sp and matching line heights. Each title, body, caption and detail size
 * pairs with a line height, for example body text at 16.sp on 22.sp lines.
 */
package theme

import androidx.compose.ui.unit.sp

object TypographyDimens {
    // Text size
    val TEXT_SIZE_TITLE_1 = 34.sp
    val TEXT_SIZE_TITLE_2 = 28.sp
    val TEXT_SIZE_TITLE_3 = 22.sp
    val TEXT_SIZE_BODY = 16.sp
    val TEXT_SIZE_CAPTION = 14.sp
    val TEXT_SIZE_DETAIL = 12.sp
    /**
     * Unlike the other sizes, this one has no matching line-height constant.
     */
    val TEXT_SIZE_DETAIL_XSAIIZE = 10.sp

    // Line Sizes
    val TEXT_LINE_HEIGHT_TITLE_1 = 41.sp
    val TEXT_LINE_HEIGHT_TITLE_2 = 34.sp
    val TEXT_LINE_HEIGHT_TITLE_3 = 28.sp
    val TEXT_LINE_HEIGHT_BODY = 22.sp
    val TEXT_LINE_HEIGHT_CAPTION = 18.sp
    val TEXT_LINE_HEIGHT_DETAIL = 16.sp
}

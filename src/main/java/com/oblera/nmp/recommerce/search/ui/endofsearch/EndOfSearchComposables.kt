/*
 * Builds the closing block of a recommerce search, with a tappable heading and a full-width
 * secondary button that each run the caller's onClick. It also has GradientOffset, a RecyclerView
 * decoration that adds bottom space to the last row only. The composables take their spacing, text
 * styles and colours from WarpTheme, and the preview draws them inside NMPTheme.
 */
package com.oblera.nmp.recommerce.search.ui.endofsearch

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The heading above the end-of-search feed of items that can be shipped. Tapping it opens the
 * search for those items.
 */
@Composable
fun EndOfSearchFiksFerdigHeaderComposable(onClick: () -> Unit) {
    // clickable comes before padding in the modifier chain, so the whole padded area takes the
    // tap, not just the two texts.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space3,
            ),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        WarpText(
            text = stringResource(R.string.recommerce_end_of_search_shipping_title),
            style = WarpTextStyle.Title4,
        )
        WarpText(
            text = stringResource(R.string.recommerce_end_of_search_shipping_body),
            style = WarpTextStyle.Body,
            color = WarpTheme.colors.text.subtle,
        )
    }
}

/**
 * The button below the end-of-search feed that opens the full search for items with shipping.
 */
@Composable
fun EndOfSearchFiksFerdigFooterComposable(onClick: () -> Unit) {
    // The padding sits outside the button and uses the heading's insets, space2 horizontally and
    // space3 vertically, so the two line up when stacked.
    WarpButton(
        text = stringResource(R.string.recommerce_end_of_search_shipping_see_all),
        onClick = onClick,
        style = WarpButtonStyle.Secondary,
        fullWidth = true,
        modifier = Modifier.padding(
            horizontal = WarpTheme.dimensions.space2,
            vertical = WarpTheme.dimensions.space3,
        ),
    )
}

/**
 * Leaves room below the last row for the gradient the result list draws over its bottom edge, so
 * the end-of-search footer is never covered by it.
 */
class GradientOffset(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * The pixel size is read once, when the decoration is made, and not read again on later
     * layouts.
     */
    private val gradientHeight: Int =
        context.resources.getDimensionPixelSize(R.dimen.recommerce_end_of_search_fiks_ferdig_gradient)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With no adapter, or an empty one, this is 0 - 1 = -1, which is the same value as
        // RecyclerView.NO_POSITION.
        val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
        // The NO_POSITION check stops a view with no adapter position (-1) from matching
        // lastPosition -1 in an empty list. With 20 items, lastPosition is 19, so only the view at
        // position 19 gets the bottom offset. Every other row keeps the zero offsets that
        // RecyclerView clears outRect to before this call.
        if (position != RecyclerView.NO_POSITION && position == lastPosition) {
            outRect.bottom = gradientHeight
        }
    }
}

/**
 * The preview stacks both pieces with no-op clicks inside NMPTheme.
 */
@Preview(showBackground = true)
@Composable
private fun EndOfSearchPreview() {
    NMPTheme {
        Column {
            EndOfSearchFiksFerdigHeaderComposable(onClick = {})
            EndOfSearchFiksFerdigFooterComposable(onClick = {})
        }
    }
}

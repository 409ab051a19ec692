package no.fenrivex.recyclerview

import android.view.View
import androidx.annotation.LayoutRes

/**
 * An adapter whose section headers StickyHeaderDecoration keeps at the top while their section
 * scrolls under them.
 */
interface StickyHeaderAdapter {
    fun shouldShowSectionHeaders(): Boolean

    /** The position of the header of the section [itemPosition] is in. */
    fun getHeaderPositionForItem(itemPosition: Int): Int

    @LayoutRes
    fun getHeaderLayout(headerPosition: Int): Int

    fun bindHeaderData(header: View, headerPosition: Int)

    fun isHeader(itemPosition: Int): Boolean
}

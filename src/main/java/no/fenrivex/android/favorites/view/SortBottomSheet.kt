/*
 * Builds and shows a modal bottom sheet of four sort options, marks the current one and passes the
 * user's choice back to the caller. showSortBottomSheet inflates the layout, sets the sheet's peek
 * height, then wires up each option row. setViewAsSelectedView restyles only the row that matches
 * selectedSort. A tap runs the callback and then dismisses the dialog, and the dialog is already
 * showing when it is returned.
 */
package no.fenrivex.android.favorites.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import no.fenrivex.android.favorites.SortBy
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.CompoundPosition
import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.dna.R

@SuppressLint("InflateParams")
fun showSortBottomSheet(
    context: Context,
    selectedSort: SortBy,
    onClickListener: (sortBy: SortBy) -> Unit
): BottomSheetDialog {
    val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
    val view = LayoutInflater.from(context).inflate(no.fenrivex.android.favorites.R.layout.favorite_sort_bottom_sheet, null)
    bottomSheetDialog.setContentView(view)

    // The view has a parent only after setContentView, so this lookup must come after it. The
    // parent is the sheet container that BottomSheetBehavior is attached to.
    val bottomSheet = view.parent as View
    val behavior = BottomSheetBehavior.from(bottomSheet)
    behavior.peekHeight =
        (context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height)).toInt()

    // Each Triple pairs a sort value with the view id of its row in the inflated layout and the
    // icon shown when that row is selected.
    listOf(
        Triple(SortBy.CREATED, no.fenrivex.android.favorites.R.id.sort_created, R.drawable.ic_calendar_24dp),
        Triple(SortBy.STATUS, no.fenrivex.android.favorites.R.id.sort_status, R.drawable.ic_tag_24dp),
        Triple(SortBy.LAST_UPDATED, no.fenrivex.android.favorites.R.id.sort_updated, R.drawable.ic_refresh_24dp),
        Triple(SortBy.LOCATION, no.fenrivex.android.favorites.R.id.sort_location, R.drawable.ic_pin_glyph_24dp),
    ).map {
        val sortby = it.first
        val id = it.second
        val drawable = it.third
        val textView = view.findViewById<TextView>(id)
        // Only the row equal to selectedSort is restyled, and every other row keeps the styling
        // from the layout.
        if (sortby == selectedSort) {
            setViewAsSelectedView(textView, context, drawable)
        }
        // The callback runs before dismiss, so it gets the choice while the dialog is still open.
        textView.setOnClickListener {
            onClickListener.invoke(sortby)
            bottomSheetDialog.dismiss()
        }
        textView
    }

    bottomSheetDialog.show()
    return bottomSheetDialog
}

private fun setViewAsSelectedView(
    textView: TextView,
    context: Context,
    drawable: Int
) {
    TextViewCompat.setTextAppearance(textView, no.fenrivex.favorites.ui.R.style.FavoritesSortItemSelectedBottomSheet)
    // Puts the option icon on the left and a check mark on the right. DrawableUtils then sets the
    // left icon again, this time with a color resource.
    textView.setCompoundDrawables(
        context.getDrawableCompat(drawable),
        null,
        context.getDrawableCompat(R.drawable.ic_check_circle_filled_mini),
        null
    )
    DrawableUtils.setCompoundDrawable(
        textView,
        context.getDrawableCompat(drawable),
        CompoundPosition.LEFT,
        R.color.legacy_support_warp_icon_primary
    )
}

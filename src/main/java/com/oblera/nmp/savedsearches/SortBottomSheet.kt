/*
 * Builds and shows a bottom sheet with three sort options, marking the one equal to selectedSort
 * with a selected style, its icon and a check mark. Tapping an option calls the callback with its
 * SortBy and dismisses the sheet, which is returned already shown.
 */
package com.oblera.nmp.savedsearches

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.CompoundPosition
import no.fenrivex.androidutils.ui.DrawableUtils

/**
 * A null root is used because setContentView supplies the parent.
 */
@SuppressLint("InflateParams")
fun showSortBottomSheet(context: Context, selectedSort: SortBy, onClickListener: (SortBy) -> Unit): BottomSheetDialog {
    val bottomSheetDialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog)
    val bottomSheetDialogLayout =
        LayoutInflater.from(context).inflate(R.layout.saved_search_sort_bottom_sheet, null)
    bottomSheetDialog.setContentView(bottomSheetDialogLayout)

    // The layout's parent exists only after setContentView, so this must follow that call. The
    // peek height is truncated to whole pixels.
    val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetDialogLayout.parent as View)
    bottomSheetBehavior.peekHeight =
        context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height).toInt()

    // Each triple ties a SortBy to its option view id and to the icon shown when it is selected.
    val sortBySavedSearchesViews = listOf(
        Triple(SortBy.CREATED_DESC, R.id.sort_created_desc, no.fenrivex.dna.R.drawable.ic_triange_down_circle),
        Triple(SortBy.CREATED_ASC, R.id.sort_created_asc, no.fenrivex.dna.R.drawable.ic_triangle_up_circle),
        Triple(SortBy.TITLE, R.id.sort_title, no.fenrivex.dna.R.drawable.ic_alphabetical_sorting)
    ).map { (sortEnum, resourceId, iconId) ->
        bottomSheetDialogLayout.findViewById<TextView>(resourceId).also { view ->
            if (sortEnum == selectedSort) {
                view.setViewAsSelectedView(context, iconId)
            }
            view.setOnClickListener {
                onClickListener(sortEnum)
                bottomSheetDialog.dismiss()
            }
        }
    }

    bottomSheetDialog.show()
    return bottomSheetDialog
}

/**
 * Applies the selected text style, sets the sort icon at the start and a filled check at the end,
 * then sets the start icon again through DrawableUtils with a color resource.
 */
private fun TextView.setViewAsSelectedView(context: Context, iconId: Int) {
    TextViewCompat.setTextAppearance(this, no.fenrivex.android.favorites.R.style.FavoritesSortItemSelectedBottomSheet)

    setCompoundDrawables(
        context.getDrawableCompat(iconId),
        null,
        context.getDrawableCompat(no.fenrivex.dna.R.drawable.ic_check_circle_filled_mini),
        null
    )

    DrawableUtils.setCompoundDrawable(
        this,
        context.getDrawableCompat(iconId),
        CompoundPosition.LEFT,
        no.fenrivex.dna.R.color.legacy_support_warp_icon_primary
    )
}

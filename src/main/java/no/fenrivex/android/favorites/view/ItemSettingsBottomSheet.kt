/*
 * Builds and shows a one-off bottom sheet of actions for a single favorite item (share, create or
 * edit note, delete) and returns the dialog already shown. The layout is set as the dialog content
 * first, then the behavior of its parent container gets a peek height from a dimension resource.
 * Each action row passes the item, or nothing in the case of delete, to a caller-supplied
 * listener. Note and delete also dismiss the sheet, while share leaves it open.
 */
package no.fenrivex.android.favorites.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.legacyimageview.imageview.FinnImageView

typealias ShareItemLinkClickListener = (FavoriteItemViewModel) -> Unit
typealias WriteNoteItemClickListener = (FavoriteItemViewModel) -> Unit
typealias DeleteItemClickListener = () -> Unit

fun showItemSettingsBottomSheet(
    context: Context,
    favoriteItem: FavoriteItemViewModel,
    shareItemLinkClickListener: ShareItemLinkClickListener,
    writeNoteItemClickListener: WriteNoteItemClickListener,
    deleteItemClickListener: DeleteItemClickListener
): BottomSheetDialog {
    val sheetView = LayoutInflater.from(context)
        .inflate(R.layout.favorite_item_settings_bottom_sheet, null)

    val bottomSheetDialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog)
    bottomSheetDialog.setContentView(sheetView)

    (sheetView.parent as View).apply {
        val bsBehaviour: BottomSheetBehavior<*> = BottomSheetBehavior.from(this)
        bsBehaviour.peekHeight =
            context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height).toInt()
    }

    sheetView.findViewById<TextView>(R.id.settings_share).apply {
        setOnClickListener { shareItemLinkClickListener(favoriteItem) }
    }

    sheetView.findViewById<TextView>(R.id.settings_note).apply {
        setOnClickListener {
            writeNoteItemClickListener(favoriteItem)
            bottomSheetDialog.dismiss()
        }
        // Shows the edit label when the item has a non-blank comment, otherwise the create label,
        // the same test ItemNoteBottomSheet uses to prefill its field.
        text = if (!favoriteItem.comment.isNullOrBlank()) {
            resources.getString(R.string.favorites_edit_note)
        } else {
            resources.getString(R.string.favorites_create_note)
        }
    }

    sheetView.findViewById<TextView>(R.id.settings_delete).apply {
        setOnClickListener {
            deleteItemClickListener()
            bottomSheetDialog.dismiss()
        }
        DrawableUtils.setCompoundDrawableLeft(
            this,
            context.getDrawableCompat(no.fenrivex.dna.R.drawable.ic_trashcan),
            no.fenrivex.dna.R.color.legacy_support_warp_icon_negative
        )
    }

    sheetView.findViewById<TextView>(R.id.title).apply {
        text = favoriteItem.title
    }
    sheetView.findViewById<TextView>(R.id.text_detail_primary).apply {
        text = favoriteItem.favoriteDescription.primaryDescription
    }
    sheetView.findViewById<TextView>(R.id.text_detail_primary).apply {
        text = favoriteItem.favoriteDescription.primaryDescription
    }
    sheetView.findViewById<FinnImageView>(R.id.image)
        .loadAdImageWithPlaceholder(favoriteItem.imageUrl)

    // Shown before returning, so the caller receives a visible dialog it can dismiss later.
    bottomSheetDialog.show()
    return bottomSheetDialog
}

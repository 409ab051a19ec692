/*
 * Builds and shows a bottom-sheet dialog of settings for a favorites folder, and returns it
 * already shown. Each row forwards its tap to the matching listener. Edit, rename and delete also
 * dismiss the dialog, while copying the link keeps it open. The share switch both reports its new
 * state and shows or hides the link-copy row. Rename and delete are hidden for the default folder.
 */
package no.fenrivex.android.favorites

import android.annotation.SuppressLint
import android.content.Context
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.DrawableUtils

@SuppressLint("InflateParams")
fun showSettingsBottomSheet(
    context: Context,
    checkedStatus: Boolean,
    isDefaultFolder: Boolean,
    editListClickListener: () -> Unit,
    switchChangeListener: (isChecked: Boolean) -> Unit,
    shareLinkClickListener: () -> Unit,
    renameClickListener: () -> Unit,
    deleteListClickListener: () -> Unit
): BottomSheetDialog {
    val bottomSheetView = LayoutInflater.from(context).inflate(R.layout.favorite_settings_bottom_sheet, null)
    val bottomSheetDialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog)
    bottomSheetDialog.setContentView(bottomSheetView)
    // This has to come after setContentView, because the content view only gets the sheet
    // container as its parent once it is set.
    val bottomSheetBehaviour = BottomSheetBehavior.from(bottomSheetView.parent as View)
    bottomSheetBehaviour.peekHeight =
        context.resources.getDimension(no.fenrivex.charcoal.R.dimen.bottom_sheet_default_height).toInt()

    // The link-copy row starts visible only when sharing is already on.
    val shareLinkSettingsContainer =
        bottomSheetView.findViewById<ConstraintLayout>(R.id.share_link_container)
            .apply { visibility = if (checkedStatus) VISIBLE else GONE }

    bottomSheetView.findViewById<TextView>(R.id.settings_edit_list)
        .apply {
            setOnClickListener {
                editListClickListener()
                bottomSheetDialog.dismiss()
            }
        }

    bottomSheetView.findViewById<SwitchCompat>(R.id.settings_share_switch)
        .apply {
            // The initial state is set before the listener is attached, so it does not fire
            // switchChangeListener.
            isChecked = checkedStatus
            setOnCheckedChangeListener { _, isChecked ->
                switchChangeListener(isChecked)
                // The transition has to begin before the visibility changes, so the show or hide
                // is animated.
                TransitionManager.beginDelayedTransition(shareLinkSettingsContainer)

                if (isChecked) {
                    shareLinkSettingsContainer.visibility = VISIBLE
                } else {
                    shareLinkSettingsContainer.visibility = GONE
                }
            }
        }

    bottomSheetView.findViewById<TextView>(R.id.settings_share_link_copy)
        .apply {
            setOnClickListener {
                shareLinkClickListener()
            }
        }

    bottomSheetView.findViewById<TextView>(R.id.settings_change_name)
        .apply {
            // A default folder gets its rename row hidden and no click listener attached.
            if (isDefaultFolder) {
                visibility = GONE
            } else {
                setOnClickListener {
                    renameClickListener()
                    bottomSheetDialog.dismiss()
                }
            }
        }

    bottomSheetView.findViewById<TextView>(R.id.settings_delete)
        .apply {
            if (isDefaultFolder) {
                visibility = GONE
            } else {
                setOnClickListener {
                    deleteListClickListener()
                    bottomSheetDialog.dismiss()
                }
                // Only the visible delete row gets the tinted trashcan icon.
                DrawableUtils.setCompoundDrawableLeft(
                    this,
                    context.getDrawableCompat(no.fenrivex.dna.R.drawable.ic_trashcan),
                    no.fenrivex.dna.R.color.legacy_support_warp_icon_negative
                )
            }
        }

    bottomSheetDialog.show()
    return bottomSheetDialog
}

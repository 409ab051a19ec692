/*
 * Builds two variants of one bottom-sheet layout, one that saves a new search and one for an
 * existing search's settings. Both inflate the same view, set the switches from the state with
 * bindSwitches, and then show or hide the save, cancel, share, delete and finished controls for
 * their variant. Callbacks receive the switch values read at the moment of the click, so changes
 * made in the sheet reach the caller.
 */
package com.oblera.nmp.savedsearches

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.android.notifications.tracking.NotificationTracking

/**
 * Opens the sheet that saves the current search: its name, which can be changed, the alert
 * switches, and save. The dialog is shown before it is returned.
 */
@SuppressLint("InflateParams")
fun Context.saveNewSearchBottomSheet(
    state: SaveSearchBottomSheetState,
    onSaveClicked: (title: String, push: Boolean, email: Boolean, nc: Boolean) -> Unit,
    onChangeNameClicked: (push: Boolean, email: Boolean, nc: Boolean) -> Unit,
): BottomSheetDialog {
    val dialog = BottomSheetDialog(this, no.fenrivex.dna.R.style.BottomSheetDialog)
    // Inflated without a parent, which the lint suppression covers; setContentView supplies the
    // container.
    val layout = LayoutInflater.from(this).inflate(R.layout.saved_search_bottom_sheet, null)
    dialog.setContentView(layout)
    // The switches start from state and get no listeners here, so their changes are reported only
    // through save or rename.
    val switches = layout.bindSwitches(state)

    layout.findViewById<TextView>(R.id.title).text = state.title
    layout.findViewById<Button>(R.id.change_name_button).setOnClickListener {
        onChangeNameClicked(switches.push.isChecked, switches.email.isChecked, switches.nc.isChecked)
    }
    layout.findViewById<View>(R.id.save_search_save).apply {
        isVisible = true
        setOnClickListener {
            // The title is read back from the TextView when clicked.
            onSaveClicked(
                layout.findViewById<TextView>(R.id.title).text.toString(),
                switches.push.isChecked,
                switches.email.isChecked,
                switches.nc.isChecked,
            )
            // Dismiss, not cancel, so a save does not reach any cancel listener; the cancel button
            // below uses cancel.
            dialog.dismiss()
        }
    }
    layout.findViewById<View>(R.id.save_search_cancel).apply {
        isVisible = true
        setOnClickListener { dialog.cancel() }
    }
    // Settings-only controls are hidden in the new-search variant.
    layout.findViewById<View>(R.id.delete_group).isVisible = false
    layout.findViewById<View>(R.id.save_search_share).isVisible = false
    layout.findViewById<View>(R.id.save_search_finished).isVisible = false

    dialog.show()
    return dialog
}

/**
 * Opens the settings sheet of a saved search: its name, the alert switches, share and delete.
 * Each switch change reports all three switches. The dialog is shown before it is returned.
 */
@SuppressLint("InflateParams")
fun showSavedSearchSettingsBottomSheet(
    context: Context,
    state: SaveSearchBottomSheetState,
    onNotificationSwitchChanged: (push: Boolean, email: Boolean, nc: Boolean) -> Unit,
    onDeleteButtonClicked: () -> Unit,
    onShareClicked: () -> Unit,
    onChangeNameClicked: (push: Boolean, email: Boolean, nc: Boolean) -> Unit,
    notificationTracking: NotificationTracking,
): BottomSheetDialog {
    val dialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog)
    val layout = LayoutInflater.from(context).inflate(R.layout.saved_search_bottom_sheet, null)
    dialog.setContentView(layout)
    // The checked states are set here, before the listeners below are attached, so the initial
    // values trigger neither tracking nor onNotificationSwitchChanged.
    val switches = layout.bindSwitches(state)

    layout.findViewById<TextView>(R.id.title).text = state.title
    // Curried listener: the outer call fixes the tracking name for one switch, and the inner one
    // tracks that name and reports all three current values; for example, turning email on while
    // push is on sends (true, true, nc).
    val onSwitchChanged = { setting: String ->
        { _: CompoundButton, _: Boolean ->
            notificationTracking.trackSaveChangedSettings(setting)
            onNotificationSwitchChanged(switches.push.isChecked, switches.email.isChecked, switches.nc.isChecked)
        }
    }
    switches.push.setOnCheckedChangeListener(onSwitchChanged("push"))
    switches.email.setOnCheckedChangeListener(onSwitchChanged("email"))
    switches.nc.setOnCheckedChangeListener(onSwitchChanged("notification_center"))

    layout.findViewById<Button>(R.id.change_name_button).setOnClickListener {
        onChangeNameClicked(switches.push.isChecked, switches.email.isChecked, switches.nc.isChecked)
        // Unlike the new-search sheet, renaming from settings closes this sheet.
        dialog.dismiss()
    }
    layout.findViewById<View>(R.id.save_search_share).apply {
        isVisible = true
        setOnClickListener { onShareClicked() }
    }
    layout.findViewById<View>(R.id.button_delete).setOnClickListener {
        onDeleteButtonClicked()
        dialog.dismiss()
    }
    layout.findViewById<View>(R.id.delete_group).isVisible = true
    layout.findViewById<View>(R.id.save_search_finished).apply {
        isVisible = true
        setOnClickListener { dialog.dismiss() }
    }
    // Save and cancel belong to the new-search variant; changes here are reported as they happen.
    layout.findViewById<View>(R.id.save_search_save).isVisible = false
    layout.findViewById<View>(R.id.save_search_cancel).isVisible = false

    // Tracked once for each opening, before the dialog is shown.
    notificationTracking.trackShowSettings()
    dialog.show()
    return dialog
}

private class AlertSwitches(val push: CompoundButton, val email: CompoundButton, val nc: CompoundButton)

/**
 * Looks up the three switches and sets each from its matching state flag, so both sheets start
 * from the same values.
 */
private fun View.bindSwitches(state: SaveSearchBottomSheetState) = AlertSwitches(
    push = findViewById<CompoundButton>(R.id.push_notifications_switch).apply { isChecked = state.push },
    email = findViewById<CompoundButton>(R.id.email_switch).apply { isChecked = state.email },
    nc = findViewById<CompoundButton>(R.id.notification_center_switch).apply { isChecked = state.notificationCenter },
)

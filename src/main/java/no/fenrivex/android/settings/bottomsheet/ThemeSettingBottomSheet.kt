/*
 * Shows a bottom sheet where the user picks a theme mode from radio buttons built at runtime, one
 * for each ThemeMode value. setupViews adds a RadioGroup to the custom container and fills it.
 * Each button's id is its mode's ordinal, so a checked id maps straight back to a ThemeMode. A
 * selection is written onto the shared ThemeSetting, and dismissing the sheet resets that setting
 * to the mode held in UserPreferences.
 */
package no.fenrivex.android.settings.bottomsheet

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import no.fenrivex.android.settings.R
import no.fenrivex.android.settings.model.setting.ThemeSetting
import no.fenrivex.storage.UserPreferences
import theme.ThemeMode

class ThemeSettingBottomSheet : SettingBottomSheet() {
    /**
     * Reading this before the view exists yields null, and lazy keeps that null for good, so the
     * first read must happen after the view exists, as it does in setupViews.
     */
    private val customContainer by lazy { view?.findViewById<ViewGroup>(R.id.settings_bottom_sheet_custom) }

    private val themeSetting: ThemeSetting?
        get() = setting as? ThemeSetting

    override fun setupViews() {
        super.setupViews()

        customContainer?.let {
            val radioGroup = RadioGroup(it.context)
            it.addView(radioGroup)
            populateRadioGroup(radioGroup)
            it.visibility = View.VISIBLE
        }
    }

    private fun populateRadioGroup(radioGroup: RadioGroup) {
        ThemeMode.values().forEach {
            // Passing the group as root attaches the inflated button to it, so the new button is
            // the group's last child.
            View.inflate(radioGroup.context, no.fenrivex.ui.components.R.layout.radiobutton, radioGroup)
            (radioGroup.children.last() as RadioButton).apply {
                // The ordinal doubles as the view id, so check(ordinal) and values()[idInt]
                // round-trip; for example, the third mode gets id 2.
                id = it.ordinal
                updateRadioButton(this, it)
            }
        }

        // A null mode leaves no button checked.
        themeSetting?.mode?.let {
            radioGroup.check(it.ordinal)
        }

        radioGroup.setOnCheckedChangeListener { _, idInt ->
            themeSetting?.mode = ThemeMode.values()[idInt]
        }
    }

    private fun updateRadioButton(radioButton: RadioButton, mode: ThemeMode) {
        radioButton.text = context?.getString(ThemeSetting.getModeLabel(mode))
        radioButton.tag = mode.prefName
    }

    override fun onDismiss(dialog: DialogInterface) {
        context?.let {
            val userPreferences = UserPreferences(it)
            // Any pick that has not been saved to UserPreferences by now is dropped from the
            // setting.
            if (themeSetting?.mode != userPreferences.themeMode) {
                themeSetting?.mode = userPreferences.themeMode
            }
        }
        super.onDismiss(dialog)
    }

    companion object {
        fun newInstance(themeSetting: ThemeSetting): ThemeSettingBottomSheet {
            val bottomSheet = ThemeSettingBottomSheet()
            bottomSheet.setting = themeSetting
            return bottomSheet
        }
    }
}

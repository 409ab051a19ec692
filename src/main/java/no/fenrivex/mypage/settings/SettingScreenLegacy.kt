/*
 * Declares the legacy settings screen, a view-model screen that only supplies its layout.
 */
package no.fenrivex.mypage.settings

import no.fenrivex.android.navigation.finnflow.ViewModelScreen
import no.fenrivex.mypage.R

class SettingScreenLegacy : ViewModelScreen<SettingsViewLegacy, SettingScreenLegacy>() {
    override fun getViewResource(): Int =
        R.layout.settings_view
}

/*
 * Holds the list of settings page items as a read-only StateFlow. The list is built once at
 * construction from the items for the current login state, with the appearance item's description
 * replaced by the label of the stored theme mode. A theme change stores the new mode, applies it,
 * and rebuilds only that description, leaving the other items as they were.
 */
package no.fenrivex.mypage.settings

import android.app.Application

import androidx.lifecycle.ViewModel

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import no.fenrivex.android.settings.model.setting.ThemeSetting
import no.fenrivex.authdata.LoginState
import no.fenrivex.mypage.SettingPageItem
import no.fenrivex.mypage.SettingsItemSource
import no.fenrivex.mypage.SettingsPageItemId
import no.fenrivex.storage.UserPreferences

import theme.ThemeHelper
import theme.ThemeMode

class SettingsViewModel(
    private val userPreferences: UserPreferences,
    private val application: Application,
    loginState: LoginState,
) : ViewModel() {
    private val _settings = MutableStateFlow(persistentListOf<SettingPageItem>())
    val settings = _settings.asStateFlow()

    init {
        _settings.value = SettingsItemSource()
            .getMyItems(loginState.isLoggedIn())
            .map {
                updateAppearanceDescription(
                    settingPageItem = it,
                    themeMode = userPreferences.themeMode,
                )
            }
            .toPersistentList()
    }
    /**
     * Only the item whose id is APPEARANCE is copied with a new description, and every other item
     * is returned unchanged.
     */
    private fun updateAppearanceDescription(
        settingPageItem: SettingPageItem, themeMode: ThemeMode
    ) = when (settingPageItem.id) {
        SettingsPageItemId.APPEARANCE -> {
            settingPageItem.copy(
                description = application.getString(ThemeSetting.getModeLabel(themeMode))
            )
        }
        else -> settingPageItem
    }



    fun handleDarkModeChanged(mode: ThemeMode) {
        // The mode is saved first, so that applyTheme reads the value just stored.
        userPreferences.themeMode = mode
        ThemeHelper.applyTheme(userPreferences.themeMode)

        _settings.value = _settings.value.map {
            updateAppearanceDescription(it, mode)
        }
            .toPersistentList()
    }

    fun getThemeMode() = userPreferences.themeMode
}

package no.fenrivex.mypage.settings

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import no.fenrivex.android.settings.model.setting.ThemeSetting
import no.fenrivex.mypage.SettingsPageItemId
import no.fenrivex.storage.UserPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import theme.ThemeMode

@RunWith(RobolectricTestRunner::class)
class SettingsViewModelTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun loggedOutSettingsShowPrivacyButNotNotificationsOrFollow() {
        val ids = GlobalContext.get().get<SettingsViewModel>().settings.value.map { it.id }

        assertTrue(SettingsPageItemId.PRIVACY in ids)
        assertTrue(SettingsPageItemId.APPEARANCE in ids)
        assertFalse(SettingsPageItemId.NOTIFICATIONS in ids)
        assertFalse(SettingsPageItemId.FOLLOW in ids)
    }

    @Test
    fun chosenThemeIsStoredAndShownOnTheAppearanceItem() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val viewModel = GlobalContext.get().get<SettingsViewModel>()

        viewModel.handleDarkModeChanged(ThemeMode.DARK_MODE)

        assertEquals(ThemeMode.DARK_MODE, UserPreferences(app).themeMode)
        val appearance = viewModel.settings.value.first { it.id == SettingsPageItemId.APPEARANCE }
        assertEquals(app.getString(ThemeSetting.getModeLabel(ThemeMode.DARK_MODE)), appearance.description)
        // A new settings screen reads the stored choice.
        assertEquals(ThemeMode.DARK_MODE, GlobalContext.get().get<SettingsViewModel>().getThemeMode())
    }
}

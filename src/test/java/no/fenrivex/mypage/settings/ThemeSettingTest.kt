package no.fenrivex.mypage.settings

import android.content.res.Configuration
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** A visitor picks the dark theme in settings' appearance; the app recreates the activity in it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ThemeSettingTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theDarkThemeIsAppliedAndSettingsShowItAfterTheRecreation() {
        val app = launch()
        val activity = app.get()
        activity.click("Min side")
        activity.click("Innstillinger")
        assertTrue(waitFor { activity.shows("Utseende") && activity.shows("Samme som telefonen") })
        // a visitor's settings: privacy, but no notifications (only the tab shows "Varslinger") and no following
        assertTrue(activity.shows("Personvern") && activity.texts().count { it == "Varslinger" } == 1 && !activity.shows("Følge brukere"))

        // closed without saving: the choice is dropped
        activity.click("Utseende")
        activity.click("Mørkt")
        ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>().single { it.isShowing }.cancel()
        idle(1)
        assertTrue(activity.shows("Samme som telefonen") && !activity.shows("Mørkt"))

        activity.click("Utseende")
        activity.click("Mørkt")
        // Robolectric's recreate() gives the new activity's window focus at once, which needs the window's first
        // frame; with the choreographer paused (as launch() leaves it) that frame waits for the clock, so frames run
        // as they are asked for until the recreation is done.
        ShadowChoreographer.setPaused(false)
        idle(1)
        activity.click("Lagre")
        ShadowChoreographer.setPaused(true)

        val recreated = app.get()
        assertNotSame(activity, recreated)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Configuration.UI_MODE_NIGHT_YES, recreated.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertTrue(waitFor { recreated.shows("Utseende") && recreated.shows("Mørkt") })
        assertFalse(recreated.shows("Samme som telefonen"))
        // the sheet opens on the stored choice
        recreated.click("Utseende")
        assertEquals("Mørkt", recreated.views().filterIsInstance<RadioButton>().single { it.isShown && it.isChecked }.text)
    }
}

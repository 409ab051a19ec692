/*
 * Checks that the launch extras "enable" and "disable" change FeatureToggles only in a debug
 * environment. Both extras carry comma-separated feature names. When a feature appears in both,
 * the disable list is expected to win.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import com.oblera.nmp.useCurrentKoinInCompose
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Feature flags set by the launch extras "enable" and "disable". */
@RunWith(RobolectricTestRunner::class)
class DebugIntentHandlerTest {

    /**
     * The two features used in the tests; their string forms are the names passed in the extras.
     */
    private val a = Feature.BET_AIRPODS_WARNING
    private val b = Feature.RECOMMERCE_UPLOAD_PHOTOS

    @Before
    fun setUp() {
        useCurrentKoinInCompose()
    }

    @After
    fun tearDown() {
        // FeatureToggles holds overrides across tests in the same JVM, so both are reset to off.
        FeatureToggles.override(a, false)
        FeatureToggles.override(b, false)
        stopKoin()
    }

    private fun flags(enable: String, disable: String) = Intent(Intent.ACTION_MAIN)
        .setClassName("com.oblera.nmp", NmpActivity::class.java.name)
        .putExtra("enable", enable).putExtra("disable", disable)

    private fun initEnvironment(isDebug: Boolean) = AppEnvironment.initialize(
        ApplicationProvider.getApplicationContext(), R.bool.isTablet, false, isDebug, "release", "production", null, "NMP",
    )

    @Test
    fun aReleaseBuildIgnoresTheExtras() {
        // With no debug environment set up by the test, the enable extra is expected to be
        // ignored.
        Robolectric.buildActivity(NmpActivity::class.java, flags(enable = "$a", disable = "")).setup()
        assertFalse(FeatureToggles.supports(a))
    }

    @Test
    fun aDebugBuildEnablesThenDisables() {
        val activity = Robolectric.buildActivity(NmpActivity::class.java).setup()
        // The debug environment is set only after setup, so only the intent delivered by newIntent
        // goes through the debug path.
        initEnvironment(isDebug = true)
        try {
            // b is both enabled and disabled; the assertions expect a on and b off.
            activity.newIntent(flags(enable = "$a,$b", disable = "$b"))
        } finally {
            // Restores a non-debug environment even if delivery throws, so later tests see a
            // release build.
            initEnvironment(isDebug = false)
        }
        assertTrue(FeatureToggles.supports(a))
        assertFalse(FeatureToggles.supports(b))
    }
}

/*
 * Tests the global FeatureToggles store through its public calls: server toggles from a JSON
 * string, local overrides, and the list of available keys. JUnit builds a fresh instance for each
 * test, so savedOverrides captures the overrides as each test begins. tearDown writes them back
 * before Koin stops.
 */
package no.fenrivex.android

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeatureTogglesTest {

    private val savedOverrides = FeatureToggles.getOverridesForTesting()

    @After
    fun tearDown() {
        FeatureToggles.setOverridesForTesting(savedOverrides)
        stopKoin()
    }

    @Test
    fun overrideWinsOverServerToggleWhichWinsOverDefault() {
        // Before any server toggle is stored, follow reports off.
        assertFalse(Feature.ENABLE_FOLLOW.isSupported())

        FeatureToggles.updateFeatureToggles("{\"enable-follow\":true}")
        assertTrue(Feature.ENABLE_FOLLOW.isSupported())

        // An unparsable header leaves the stored toggles as they were.
        FeatureToggles.updateFeatureToggles("{not json")
        assertTrue(Feature.ENABLE_FOLLOW.isSupported())

        FeatureToggles.override(Feature.ENABLE_FOLLOW, false)
        assertFalse(Feature.ENABLE_FOLLOW.isSupported())
    }

    @Test
    fun availableFeaturesListServerKeysWithoutVariants() {
        val available = FeatureToggles.getAvailableFeatures().split(",")

        assertTrue("enable-follow" in available)
        assertTrue(Feature.BUY_NOW_PLACEMENT_EXPERIMENT.value in available)
        assertFalse(Feature.BUY_NOW_PLACEMENT_EXPERIMENT_VARIANT_B.value in available)
    }
}

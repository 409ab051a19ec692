/*
 * Checks that the my-page item list gains the follow-page item only after the "enable-follow"
 * toggle is switched on, while the logout item is listed before that.
 */
package no.fenrivex.mypage

import no.fenrivex.android.FeatureToggles
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyPageTest {

    @After
    fun tearDown() {
        // Koin's global context outlives each test's application, and startKoin throws when a
        // context is already running, so it is stopped here for the next test to start again.
        stopKoin()
    }

    @Test
    fun followPageItemFollowsItsFeatureToggle() {
        val source = GlobalContext.get().get<MyPageItemSource>()
        // A local function instead of a value, so each call asks the source again and the check
        // after the toggle update sees the new list rather than a snapshot taken before it.
        fun ids() = source.getMyItems().flatten().map { it.id }
        assertFalse(MyPageItemId.FOLLOW_PAGE in ids())
        assertTrue(MyPageItemId.LOGOUT in ids())

        FeatureToggles.updateFeatureToggles(mapOf("enable-follow" to true))

        assertTrue(MyPageItemId.FOLLOW_PAGE in ids())
    }
}

/*
 * Robolectric tests that start NmpActivity, hand a navigation destination to the activity's
 * navigator, and check which fragment the nav host then makes primary. Each check goes through
 * open, which drains the main looper before and after navigating so queued startup work and the
 * fragment transaction both run. The activity is built lazily on first use and taken down after
 * every test.
 */
package com.oblera.nmp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.oblera.nmp.follow.page.FollowPageFragment
import com.oblera.nmp.growth.navigation.GrowthScreens
import com.oblera.nmp.growth.rewardscenter.RewardsCenterFragment
import com.oblera.nmp.growth.rewardscenter.challengedetails.ChallengeDetailsFragment
import com.oblera.nmp.profile.publicprofile.UserPublicProfileFragment
import no.fenrivex.android.candidateprofile.marketfront.JobMarketFrontFragment
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.authdata.LoginState
import no.fenrivex.loggedout.LoggedOutStateLayout
import no.fenrivex.mypage.MyPageFragment
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.mypage.settings.PrivacySettingsFragment
import no.fenrivex.mypage.settings.SettingsFragment
import no.fenrivex.mypage.settings.follow.FollowSettingsFragment
import no.fenrivex.trustcomponent.navigation.TrustScreens
import no.fenrivex.trustcomponent.ui.FeedbackInputFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The screens of my page, settings, growth, trust and jobs, opened through the app's navigator. */
@RunWith(RobolectricTestRunner::class)
class AccountAreaScreensTest {

    /**
     * Built and set up on first access, so each test instance gets its own activity; tearDown's
     * access would build one if a test never touched it.
     */
    private val app by lazy { Robolectric.buildActivity(NmpActivity::class.java).setup() }

    @After
    fun tearDown() {
        try {
            app.pause().stop().destroy()
        } finally {
            // In finally so the global Koin context is stopped even when taking the activity down
            // throws.
            stopKoin()
        }
    }

    private fun open(screen: NavigationDestination): Fragment? {
        val activity = app.get()
        // Runs work the activity's setup posted before the navigator is used.
        shadowOf(Looper.getMainLooper()).idle()
        activity.getNavigator().set(activity, screen)
        // Lets the navigation's fragment transaction commit before the host is read.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        // Null when the host has no current destination, which makes the callers' is checks fail
        // instead of throwing.
        return host.childFragmentManager.primaryNavigationFragment
    }

    /**
     * Pre-order walk: the view itself, then each child's subtree in child order; a plain View
     * yields only itself.
     */
    private fun View.descendants(): Sequence<View> = sequenceOf(this) +
        ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).descendants() } } ?: emptySequence())

    @Test
    fun loggedOutMyPageAsksTheUserToLogIn() {
        // Precondition: no login has happened in this JVM's Koin state, so my page must take its
        // logged-out branch.
        assertFalse(GlobalContext.get().get<LoginState>().isLoggedIn)

        assertTrue(open(SettingsScreens.MyPage) is MyPageFragment)
        // Searches every view under the decor view, not just the fragment's own view.
        assertTrue(app.get().window.decorView.descendants().any { it is LoggedOutStateLayout })
    }

    @Test
    fun rewardsCentreAndChallengeDetailsOpen() {
        assertTrue(open(GrowthScreens.RewardsCenter) is RewardsCenterFragment)
        assertTrue(open(GrowthScreens.ChallengeDetails("https://www.marketplace.example/recommerce/rewards/challenge/sell-three")) is ChallengeDetailsFragment)
    }

    @Test
    fun reviewPublicProfileAndFollowPagesOpen() {
        assertTrue(open(TrustScreens.FeedbackInput("trade-1")) is FeedbackInputFragment)
        assertTrue(open(GlobalScreens.UserProfile("sdrn:oblera:user:42")) is UserPublicProfileFragment)
        assertTrue(open(SettingsScreens.FollowedUsers) is FollowPageFragment)
    }

    @Test
    fun jobMarketFrontOpens() {
        assertTrue(open(GlobalScreens.JobMarketFront) is JobMarketFrontFragment)
    }

    @Test
    fun settingsPagesOpenFromMyPage() {
        // Navigates to my page first so the settings screens are opened from it.
        open(SettingsScreens.MyPage)
        assertTrue(open(SettingsScreens.Settings) is SettingsFragment)
        assertTrue(open(SettingsScreens.PrivacySettings) is PrivacySettingsFragment)
        assertTrue(open(SettingsScreens.FollowSettings) is FollowSettingsFragment)
    }
}

/*
 * Launches NmpActivity with web links, or hands links to the running app, and checks which screen,
 * tab, arguments and back stack each link produces. Every check waits until the host's primary
 * navigation fragment has the expected class name. It then compares the bottom navigation's
 * selected item with the graph id, and reads the fragment's arguments as strings. Links that no
 * handler takes are expected to go to a registered browser and finish the activity. A KYC callback
 * is expected to be taken without navigating or forwarding. The last test checks that every in-app
 * deep link one screen builds for another matches a destination in the navigation graph.
 */
package com.oblera.nmp.deeplinks

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.database.sqlite.SQLiteDatabase
import backend.Backend
import com.oblera.nmp.AppTest
import com.oblera.nmp.foundation.adinput.entrypoints.myads.view.MyAdsFragment
import com.oblera.nmp.foundation.itempage.container.ObjectPageContainerFragment
import com.oblera.nmp.growth.rewardscenter.RewardsCenterFragment
import com.oblera.nmp.growth.rewardscenter.adbump.AdBumpFragment
import com.oblera.nmp.growth.rewardscenter.challengedetails.ChallengeDetailsFragment
import com.oblera.nmp.job.search.legal.JobSearchLegalFragment
import com.oblera.nmp.job.search.smartsearch.JobSmartSearchFragment
import com.oblera.nmp.kyc.KycStepOneFragment
import com.oblera.nmp.mobility.landingpage.MobilityLandingPageFragment
import com.oblera.nmp.mobility.search.legal.MobilitySearchLegalFragment
import com.oblera.nmp.profile.publicprofile.UserPublicProfileFragment
import com.oblera.nmp.realestate.search.legal.RealEstateSearchLegalFragment
import com.oblera.nmp.recommerce.search.legal.RecommerceSearchLegalFragment
import no.fenrivex.about.ThirdPartyLibrariesFragment
import no.fenrivex.android.candidateprofile.jobprofile.JobProfileFragment
import no.fenrivex.android.candidateprofile.jobprofile.salary.JobProfileSalaryFragment
import no.fenrivex.android.candidateprofile.onboarding.education.EducationFragment
import no.fenrivex.android.candidateprofile.onboarding.employment.EmploymentFragment
import no.fenrivex.android.candidateprofile.onboarding.location.LocationFragment
import no.fenrivex.android.candidateprofile.onboarding.nextrole.NextRoleFragment
import no.fenrivex.android.candidateprofile.onboarding.worksituation.WorkSituationFragment
import no.fenrivex.android.candidateprofile.salary.jobprofilecheck.SalaryJobProfileCheckFragment
import no.fenrivex.android.candidateprofile.salary.jobtype.JobTypeFragment
import no.fenrivex.android.candidateprofile.salary.result.SalaryResultFragment
import no.fenrivex.android.favorites.FavoritesFragment
import no.fenrivex.android.favorites.favoritesold.FavoriteSoldFragment
import no.fenrivex.bap.RecommerceObjectPagePreviewFragment
import no.fenrivex.camera.CameraFragment
import no.fenrivex.camera.CameraMode
import no.fenrivex.jobapply.ui.JobApplyFragment
import no.fenrivex.mypage.settings.PrivacySettingsFragment
import no.fenrivex.recommerce.adinput.statistics.buyextravisibility.BuyExtraVisibilityFragment
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.StatisticsDetailsFragment
import no.fenrivex.transactiontorget.acceptoffer.AcceptOfferFragment
import no.fenrivex.transactiontorget.buyerbiddetails.BuyerBidDetailsFragment
import no.fenrivex.transactiontorget.makeoffer.MakeOfferFragment
import no.fenrivex.transactiontorget.selleraddetails.SellerAdDetailsFragment
import no.fenrivex.transactiontorget.transactionsoverview.MyTransactionsFragment
import com.oblera.nmp.NmpActivity
import com.oblera.nmp.R
import no.fenrivex.android.navigation.getNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A web link, delivered to NmpActivity at launch or to the running app, opens
 * the tab and the stack its handler names; what no handler takes goes to the browser.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkRoutingTest : AppTest() {

    @After
    fun tearDown() {
        // Stops Koin so that the next test's launch can start it again.
        stopKoin()
    }

    /**
     * The base of every web link; each test appends a path and query.
     */
    private val web = "https://www.marketplace.example"

    private val NmpActivity.host get() = supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment

    /**
     * The navigation host sets the fragment it shows as its primary navigation fragment, so this
     * is the current screen, or null before the first navigation.
     */
    private fun NmpActivity.screen(): Fragment? = host.childFragmentManager.primaryNavigationFragment

    /** The screen the link opened, once it is [name]; its tab is [tab]. */
    private fun NmpActivity.opens(name: String, tab: Int): Fragment {
        // Waits until the shown class matches; on failure, the message names the class that was
        // shown instead.
        assertTrue("$name, not ${screen()?.javaClass?.simpleName}", waitFor { screen()?.javaClass?.simpleName == name })
        // The bottom navigation items share their ids with the tab graphs, so the selected item
        // must equal the graph id passed in.
        assertEquals(tab, findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        // Not null here, because the wait above succeeded.
        return screen()!!
    }

    /**
     * Resource entry names of every back stack entry, graphs included, such as "mypage_graph" next
     * to "my_page".
     */
    private fun NmpActivity.stack(): List<String> =
        host.navController.currentBackStack.value.map { resources.getResourceEntryName(it.destination.id) }

    /**
     * Numbers and booleans are turned into strings, so a Long adId of 3001 compares equal to
     * "3001"; a missing key gives null.
     */
    private fun Fragment.arg(name: String): String? = requireArguments().get(name)?.toString()

    /**
     * Starts a fresh activity on the web base plus path and returns it.
     */
    private fun open(path: String): NmpActivity = launch(web + path).get()

    /** NmpActivity started by [intent] (a share from another app). */
    private fun launch(intent: Intent): NmpActivity = Robolectric.buildActivity(NmpActivity::class.java,
        intent.setClassName(ApplicationProvider.getApplicationContext<android.app.Application>().packageName, NmpActivity::class.java.name)).setup().get().also { idle(1) }

    private fun installBrowser() {
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // Registers an activity that accepts http and https VIEW intents, so a forwarded link
        // resolves outside the app.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager).apply {
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https") })
        }
    }

    @Test
    fun myPageAndThenHomeInTheRunningApp() {
        // Launched on my page; the second link goes to the same running activity.
        val app = launch("$web/my-page")
        val activity = app.get()
        activity.opens("MyPageFragment", R.id.mypage_graph)

        // The bare root link in the running app is expected to switch to the front page tab.
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("$web/")))
        activity.opens("FrontPageFragment", R.id.frontpage_graph)
    }

    @Test
    fun notifications() {
        open("/notifications").opens("NotificationsCenterFragment", R.id.notification_center_graph)
    }

    @Test
    fun messagesAndOneConversation() {
        // A logged-out inbox is expected to open and show its login text.
        val inbox = open("/messages")
        inbox.opens("MessagingContainerFragment", R.id.messaging_graph)
        assertTrue(waitFor { inbox.shows("Du må være logget inn") })

        // The conversation id is taken from the last path segment, and the messaging list is
        // expected to sit below the conversation on the stack.
        val conversation = open("/messages/id/c1").opens("ConversationFragment", R.id.messaging_graph)
        assertEquals("c1", conversation.arg("conversationId"))
        assertTrue(conversation.requireActivity().let { (it as NmpActivity).stack() }.containsAll(listOf("messaging", "conversation")))
    }

    @Test
    fun adInputMyAdsAndAnImageShare() {
        // Both ad input links are expected in the create-ad graph, with my ads stacked on the
        // new-ad screen.
        open("/create-item/start").opens("NewAdFragment", R.id.foundation_create_ad_graph)
        val mine = open("/my-items")
        mine.opens("MyAdsFragment", R.id.foundation_create_ad_graph)
        assertTrue(mine.stack().containsAll(listOf("foundationNewAd", "foundationMyAds")))

        // An image shared from another app is expected to open the new-ad screen without finishing
        // the activity.
        val share = launch(Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7")))
        share.opens("NewAdFragment", R.id.foundation_create_ad_graph)
        assertFalse(share.isFinishing)
    }

    @Test
    fun theItemPageFromEachFormOfItsLink() {
        // The constant names the query parameter that carries the ad id in the older object link
        // form.
        val code = FavoriteSoldIntentHandler.FINNKODE
        // Four link forms, each expected to give the item page on the front page tab: for example,
        // "/mobility/item/4001" gives adId "4001", and the query form gives "3002".
        for ((path, adId) in listOf("/3001" to "3001", "/mobility/item/4001" to "4001", "/bap/common/object.html?$code=3002" to "3002", "/eiendom/nybygg/prosjekt/5001" to "5001")) {
            assertEquals(adId, open(path).opens("ObjectPageContainerFragment", R.id.frontpage_graph).arg("adId"))
        }
    }

    @Test
    fun aWebSearchOpensItsResults() {
        // The query is expected to be kept with bracketed values, for example q=[sykkel], while
        // the page parameter is dropped.
        val results = open("/bap/common/search.html?q=sykkel&page=2").opens("RecommerceSearchContainerFragment", R.id.frontpage_graph)
        assertEquals("SEARCH_ID_BAP_COMMON", results.arg("searchKey"))
        assertTrue(results.arg("params")!!.contains("q=[sykkel]"))
        assertFalse(results.arg("params")!!.contains("page"))

        open("/bap/browse.html").opens("ExploreBapFragment", R.id.frontpage_graph)
    }

    @Test
    fun aSharedFavouriteListThatIsNoLongerShared() {
        // The hash from the path is passed on as the shared folder argument; a list that is no
        // longer shared is expected to show its error text.
        val list = open("/delt-favorittliste/zz-ikke-delt").opens("FavoritesFragment", R.id.mypage_graph)
        assertEquals("zz-ikke-delt", list.arg("sharedHashFromOtherFolder"))
        assertTrue(waitFor { list.requireActivity().let { (it as NmpActivity).shows("Listen er ikke tilgjengelig") } })
    }

    @Test
    fun favourites() {
        open("/favorites").opens("FavoritesFolderFragment", R.id.mypage_graph)
    }

    @Test
    fun aFavouriteThatWasSold() {
        // A sold favourite is expected to open on the notification center tab, not on my page.
        val sold = open("/recommerce/item/3001/sold").opens("FavoriteSoldFragment", R.id.notification_center_graph)
        assertEquals("3001", sold.arg("adId"))
    }

    @Test
    fun recommerceTransactions() {
        // The payment link carries no paymentProcess parameter, yet the screen is expected to get
        // "true". The transaction list is expected below it on my page's stack.
        val paid = open("/recommerce/buy/process-payment?${FavoriteSoldIntentHandler.FINNKODE}=3002&transactionId=t1")
            .opens("BuyerBidDetailsFragment", R.id.mypage_graph)
        assertEquals(listOf("t1", "3002", "true"), listOf(paid.arg("transactionId"), paid.arg("adId"), paid.arg("paymentProcess")))
        assertTrue((paid.requireActivity() as NmpActivity).stack().containsAll(listOf("my_page", "myTransactionsFragment")))

        assertEquals("t1", open("/recommerce/transactions/status/buy/t1").opens("BuyerBidDetailsFragment", R.id.mypage_graph).arg("transactionId"))
        assertEquals("3002", open("/recommerce/transactions/status/sell/3002").opens("SellerAdDetailsFragment", R.id.mypage_graph).arg("adId"))
        assertEquals("t1", open("/recommerce/transactions/status/sell/accept/t1").opens("AcceptOfferFragment", R.id.mypage_graph).arg("transactionId"))
        // The buyNow query value is expected to become the isBuyNow argument.
        val offer = open("/recommerce/buy/new/3001?buyNow=true").opens("MakeOfferFragment", R.id.frontpage_graph)
        assertEquals(listOf("3001", "true"), listOf(offer.arg("adId"), offer.arg("isBuyNow")))
        open("/recommerce/transactions").opens("MyTransactionsFragment", R.id.mypage_graph)
    }

    @Test
    fun theCategoryExplorer() {
        open("/kategorier").opens("CategoriesExplorerFragment", R.id.frontpage_graph)
    }

    @Test
    fun aKycCallbackIsTakenWithoutNavigating() {
        // The browser is registered so that any forward would be recorded; the test expects none.
        installBrowser()
        val activity = open("/kyc/mobile-callback?state=done")
        activity.opens("FrontPageFragment", R.id.frontpage_graph)
        assertFalse(activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun rewardsAndAChallenge() {
        open("/recommerce/rewards").opens("RewardsCenterFragment", R.id.mypage_graph)
        val challenge = open("/recommerce/rewards/challenge/ad-bump").opens("ChallengeDetailsFragment", R.id.mypage_graph)
        // The whole link is passed on as the target, and the rewards center is expected below the
        // challenge on the stack.
        assertEquals("$web/recommerce/rewards/challenge/ad-bump", challenge.arg("targetUrl"))
        assertTrue((challenge.requireActivity() as NmpActivity).stack().contains("rewards_center_fragment"))
    }

    @Test
    fun theCarSaleContract() {
        // The contract link is handed whole to the web view screen as its transaction link.
        val contract = open("/smidig-bilhandel/kontrakt/77").opens("ProcessWebViewFragment", R.id.frontpage_graph)
        assertEquals("$web/smidig-bilhandel/kontrakt/77", contract.arg("transactionUrl"))
    }

    @Test
    fun theMobilityLandingPage() {
        assertEquals("car", open("/mobility/landing/car").opens("MobilityLandingPageFragment", R.id.frontpage_graph).arg("subVertical"))
    }

    @Test
    fun adStatisticsAndExtraVisibility() {
        // Statistics get the full link as their target; the visibility screen is expected to load
        // and show its title text.
        val statistics = open("/recommerce/statistics/3002").opens("StatisticsDetailsFragment", R.id.mypage_graph)
        assertEquals("$web/recommerce/statistics/3002", statistics.arg("targetUrl"))
        val visibility = open("/recommerce/visibility-options?adId=3002").opens("BuyExtraVisibilityFragment", R.id.mypage_graph)
        assertTrue(waitFor { (visibility.requireActivity() as NmpActivity).shows("Kjøp mer synlighet") })
    }

    @Test
    fun recommerceExplore() {
        // The explore link is expected to open the same common search as the older search link.
        val results = open("/recommerce/explore?q=sykkel").opens("RecommerceSearchContainerFragment", R.id.frontpage_graph)
        assertEquals("SEARCH_ID_BAP_COMMON", results.arg("searchKey"))
    }

    @Test
    fun aShopLinkOfAnotherFlavourAndAPathNoHandlerTakesGoToTheBrowser() {
        installBrowser()
        // A shop link of another kind and an unknown path are each expected to be forwarded
        // unchanged, after which the activity finishes.
        for (path in listOf("/shop/sykkelbutikken", "/zzz-no-such-page")) {
            val activity = open(path)
            assertEquals(Uri.parse(web + path), shadowOf(activity).nextStartedActivity.data)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun anInAppLinkOpensItsScreen() {
        val activity = open("/")
        // withUri returning true means the navigator took the in-app link itself; the screen is
        // then expected on its own tab.
        assertTrue(activity.getNavigator().withUri(activity, Uri.parse("$web/notifications"), true))
        activity.opens("NotificationsCenterFragment", R.id.notification_center_graph)
    }

    @Test
    fun aHandledLinkIsTrackedAsAnAppOpen() {
        // The three utm values are expected in the tracked event joined by underscores:
        // nyhetsbrev, epost and jul give "nyhetsbrev_epost_jul".
        val activity = open("/notifications?utm_source=nyhetsbrev&utm_medium=epost&utm_campaign=jul")
        activity.opens("NotificationsCenterFragment", R.id.notification_center_graph)
        // The path of the tracker's local event store in the app's database folder.
        val events = activity.getDatabasePath("pulse-tracker.db")
        // the tracker drops the event from its store once it sends it (after its dispatch interval, or when the identity service answers): held or collected
        assertTrue(waitFor {
            // Each poll opens the store read-only and scans every stored event body. If none
            // matches, it looks for the event among those the backend collected, under the same
            // lock the other tests take on Backend.state.
            SQLiteDatabase.openDatabase(events.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT body FROM Event", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.any { "nyhetsbrev_epost_jul" in it } }
            } || synchronized(Backend.state) { Backend.state.list("pulseEvents").any { "nyhetsbrev_epost_jul" in it.toString() } }
        })
    }

    /** D.2: every app:// link that one screen builds for another has its destination in the graphs. */
    @Test
    fun theScreensInAppLinksHaveTheirDestinations() {
        // The root graph of a front page launch, which holds every tab's nested graph.
        val graph = open("/").host.navController.graph
        // Each builder returns the app link its screen opens with, given sample ids, links or
        // flags.
        val links = listOf(
            ObjectPageContainerFragment.createDeeplink(5001L), RecommerceObjectPagePreviewFragment.createDeeplink(3001L),
            MyAdsFragment.createDeeplink(), RewardsCenterFragment.createDeeplink(), AdBumpFragment.createDeeplink("$web/x"),
            ChallengeDetailsFragment.createDeeplink("$web/x"), MobilityLandingPageFragment.createDeeplink("car"),
            UserPublicProfileFragment.createDeeplink("1001"), PrivacySettingsFragment.createDeeplink(), ThirdPartyLibrariesFragment.createDeeplink(),
            JobSmartSearchFragment.createDeeplink(), JobApplyFragment.createDeeplink(6001L), CameraFragment.createDeeplink(CameraMode.SinglePhoto),
            KycStepOneFragment.createDeeplink("app://growth/rewards-center"), StatisticsDetailsFragment.createDeeplink("$web/x"),
            BuyExtraVisibilityFragment.createDeeplink("$web/x"), FavoriteSoldFragment.createDeeplink(3001L),
            FavoritesFragment.createFavoriteDeeplink(1L, "Favoritter", null, true, true), FavoritesFragment.createShareFavoriteDeeplink("abc"),
            MobilitySearchLegalFragment.createDeeplink(), RecommerceSearchLegalFragment.createDeeplink(),
            RealEstateSearchLegalFragment.createDeeplink(), JobSearchLegalFragment.createDeeplink(),
            MyTransactionsFragment.createDeeplink(0), MakeOfferFragment.createDeeplink(3001L), BuyerBidDetailsFragment.createDeeplink("t1", false, 3002L),
            AcceptOfferFragment.createDeeplink("t1"), SellerAdDetailsFragment.createDeeplink(3002L, false),
            SalaryJobProfileCheckFragment.createDeeplink(), SalaryResultFragment.createDeeplink(1L), JobTypeFragment.createDeeplink(1L),
            JobProfileSalaryFragment.createDeeplink(), JobProfileFragment.createDeeplink(), WorkSituationFragment.createDeeplink(true),
            EducationFragment.createDeeplink(), EmploymentFragment.createDeeplink(), LocationFragment.createDeeplink(), NextRoleFragment.createDeeplink(true),
        )
        // Comparing with an empty list makes a failure print exactly the links that have no
        // matching destination.
        assertEquals(emptyList<Uri>(), links.filterNot { graph.hasDeepLink(it) })
    }
}

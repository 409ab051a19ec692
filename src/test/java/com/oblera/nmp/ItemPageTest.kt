package com.oblera.nmp

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.oblera.nmp.mobility.itempage.models.CampingMobilityAd
import com.oblera.nmp.mobility.itempage.models.mappers.CampingSpecificationsMapper
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.json.JsonUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An ad's link opens the item page of its vertical, filled from the held ad (a shop's ad with its shop). */
@RunWith(RobolectricTestRunner::class)
class ItemPageTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    private lateinit var activity: NmpActivity

    private fun opens(link: String, vararg texts: String): Boolean {
        activity = launch(link).get()
        val shown = waitFor(20) { texts.all { activity.shows(it) } }
        if (!shown) println("Shown for $link: ${activity.texts()}")
        return shown
    }

    @Test
    fun aRecommerceAdOpensFromItsLink() {
        assertTrue(opens("https://www.marketplace.example/3001", "Sykkel, Trek FX 3", "Til salgs", "Lite brukt hybridsykkel", "Send melding", "Friluftsliv"))
        // below it, its similar ads: another held bicycle opens
        activity.click("Barnesykkel 16 tommer")
        assertTrue(waitFor(20) { activity.shows("Rød barnesykkel med støttehjul.") })
        // its breadcrumb's level opens the hits of that category: the held bicycles, not the sofa
        activity.click("Friluftsliv")
        assertTrue(waitFor(20) { activity.shows("3 treff") && activity.shows("Sykkel, Trek FX 3") })
        assertTrue(!activity.shows("Sofa, 3-seter"))
    }

    @Test
    fun aCarAndABoatOpenTheMobilityPageWithTheirSpecifications() {
        assertTrue(opens("https://www.marketplace.example/4001", "Volkswagen Golf 1.6 TDI", "Registreringsnummer", "EK12345", "Finansiering", "Forsikring"))
        assertTrue(opens("https://www.marketplace.example/4002", "Skilsø 21 Sport", "Skilsø", "Pen båt med 150 hk."))
    }

    /** A caravan's warranty sent in the object form that mobile homes use shows as a "Nei" row, not a crash. */
    @Test
    fun aCaravansWarrantyInItsObjectFormReadsAsNo() {
        val ad = JsonUtils.getObjectMapper().readValue("""{"adViewType": "caravan", "warranty": {"type": "Bruktgaranti"}}""", CampingMobilityAd::class.java)
        val cell = CampingSpecificationsMapper(ApplicationProvider.getApplicationContext()).map(ad)
        assertEquals("Nei", (cell!!.content.single() as CellContent.KeyValueData).data!!.attributes.single().value)
    }

    @Test
    fun aJobAdOpensTheJobPageWithItsTextAndMapCellsAndSharesItsLink() {
        assertTrue(opens("https://www.marketplace.example/6001", "Android-utvikler", "Vi søker en erfaren Android-utvikler.", "Nordlys AS"))
        assertTrue(activity.findViewById<android.view.View>(com.oblera.nmp.job.itempage.R.id.view_object_imageview).isShown)
        // The share chooser, with the callback that tracks the target the user picks.
        activity.click("Del")
        val chooser = generateSequence { shadowOf(activity.application).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        assertEquals(System.getProperty("nmp.backend") + "6001", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(chooser.extras!!.keySet().any { chooser.extras!!.get(it) is android.content.IntentSender })
    }

    @Test
    fun aJobAdsMapCellOpensTheMapOfItsPlace() {
        assertTrue(opens("https://www.marketplace.example/6001", "Vi søker en erfaren Android-utvikler."))
        val map = activity.findViewById<android.view.View>(com.oblera.nmp.job.itempage.R.id.view_object_imageview)
        generateSequence(map) { it.parent as? android.view.View }.first { it.isClickable }.performClick()
        // The map screen, titled with the ad, and its choice of map types.
        assertTrue(waitFor { activity.views().any { it is no.fenrivex.poimap.PoiMapView && it.isShown } && activity.shows("Android-utvikler") && activity.shows("Velg karttype") })
    }

    @Test
    fun anAdsImageOpensTheFullScreenGalleryOfItsImages() {
        assertTrue(opens("https://www.marketplace.example/3001", "Bilde fra annonsen"))
        activity.click("Bilde fra annonsen")
        assertTrue(waitFor { activity.views().filterIsInstance<no.fenrivex.sharedlibs.ui.viewpager.FinnViewPager>().any { it.isShown && it.adapter?.count == 1 } })
        // the held image, drawn in the gallery
        assertTrue(waitFor { activity.views().filterIsInstance<no.fenrivex.legacyimageview.imageview.FinnImageView>().any { it.isShown && (it.drawable?.intrinsicWidth ?: 0) > 0 } })
    }

    @Test
    fun aShopsAdShowsItsPriceDescriptionAndTheShop() {
        assertTrue(opens("https://www.marketplace.example/3004", "Sykkelhjelm, str. M", "Til salgs", "650", "Ny hjelm fra butikken.", "Alt til sykkelen", "Sykkelbua AS"))
    }

    @Test
    fun anAdThatIsNotHeldShowsTheError() {
        assertTrue(opens("https://www.marketplace.example/9999", "Fant ikke annonsen"))
    }

    @Test
    fun anAdOfAnUnsupportedTypeOffersTheWebVersion() {
        assertTrue(opens("https://www.marketplace.example/7001", "kan ikke vises i appen", "Åpne i nettleseren"))
        // The device's browser, which the web version opens in.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" } })
        activity.click("Åpne i nettleseren")
        val browser = generateSequence { shadowOf(activity.application).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
        assertEquals(System.getProperty("nmp.backend") + "7001", browser?.data.toString())
    }




}

/**
 * For an ad made in the app: Kari publishes a Torget ad, the search finds it, and it opens as its item page
 * with her card; as does the held ad made in the same form, from its link. (A class of its own: a second login in one JVM fails.)
 */
@RunWith(RobolectricTestRunner::class)
class PublishedAdItemPageTest : AppTest() {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aTorgetAdPublishedInTheAppOpensFromASearch() {
        var activity = loggedIn().get()
        activity.click("Ny annonse")
        assertTrue(waitFor { activity.laidOut().shows("Torget") })
        activity.click("Torget")
        assertTrue(waitFor { activity.laidOut().shows("Hopp over") })
        activity.click("Hopp over")
        assertTrue(waitFor { activity.shows("Fyll ut Overskrift") })
        activity.field("Overskrift").setText("Lusekofte str. M")
        activity.field("Pris").setText("420")
        assertTrue(waitFor { activity.laidOut().shows("Fortsett") && !activity.shows("Fyll ut") })
        activity.click("Fortsett")
        assertTrue(waitFor { activity.laidOut().shows("Velg Gratis annonse") })
        activity.click("Velg Gratis annonse")
        assertTrue(waitFor { activity.shows("Publiser annonsen") })
        activity.click("Publiser annonsen")
        assertTrue(waitFor { activity.shows("Annonsen er publisert") })
        // the app opened again from the launcher: the front page's search
        activity = launch().get()
        activity.click("Søk i alle markeder")
        activity.type("", "lusekofte")
        assertTrue(waitFor { activity.shows("lusekofte - Torget (1)") })
        activity.pressImeAction()
        assertTrue(waitFor { activity.shows("1 treff") })
        activity.click("Lusekofte str. M")
        assertTrue(waitFor { activity.shows("Til salgs") && activity.shows("420 kr") && activity.shows("Kari Nordmann") && activity.shows("Medlem siden 2019") })
        activity = launch("https://www.marketplace.example/3005").get()
        assertTrue(waitFor { activity.shows("Kaffetrakter") && activity.shows("300 kr") && activity.shows("Medlem siden 2019") })
    }
}

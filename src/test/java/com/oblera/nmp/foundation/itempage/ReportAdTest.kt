package com.oblera.nmp.foundation.itempage

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import backend.Backend
import com.oblera.nmp.AppTest
import com.oblera.nmp.NmpActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/**
 * The car page's, the job page's and the recommerce page's report link open the web's report form of the ad
 * in the hybrid screen (the home's: RealEstateItemPageTest); the car's form is the ad's, and a report sent from it is
 * held by the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ReportAdTest : AppTest() {

    @Test
    fun theCarAndJobPagesReportOpensTheAdsFormAndAReportSentIsHeld() {
        val app = loggedIn()
        val activity = app.get()
        fun reports(id: String, title: String): String {
            app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marketplace.example/$id")).setClassName(activity.packageName, NmpActivity::class.java.name))
            assertTrue(waitFor(20) { activity.shows(title) && activity.shows("Rapporter annonsen") })
            activity.click("Rapporter annonsen")
            var form: String? = null
            assertTrue(waitFor { activity.views().filterIsInstance<WebView>().firstOrNull { it.isShown }?.let { shadowOf(it).lastLoadedUrl }?.also { form = it } != null })
            assertTrue(form!!, form!!.startsWith(System.getProperty("nmp.backend") + "report/ad/$id"))
            return form!!
        }

        // what the device's web view does: it shows the ad's form, and the user sends it with a reason
        val form = reports("4001", "Volkswagen Golf 1.6 TDI")
        assertTrue(URL(form).readText().let { it.contains("<form") && it.contains("Volkswagen Golf 1.6 TDI") })
        (URL(form).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("reason=Bilen+finnes+ikke".toByteArray()) }
            assertTrue(responseCode == 200)
        }
        assertTrue(Backend.state.list("reports").any { it.path("adId").asText() == "4001" && it.path("reason").asText() == "Bilen finnes ikke" })

        activity.onBackPressedDispatcher.onBackPressed()
        reports("6001", "Android-utvikler")
        activity.onBackPressedDispatcher.onBackPressed()
        reports("3001", "Sykkel, Trek FX 3")
    }
}

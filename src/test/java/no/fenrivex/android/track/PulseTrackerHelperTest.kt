package no.fenrivex.android.track

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.google.gson.JsonObject
import com.oblera.pulse.tracker.Transform
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.track.pulse.PulseTrackerProvider
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import no.fenrivex.androidprivacy.consent.CategoryType
import no.fenrivex.androidprivacy.consent.ConsentPurposeCategory
import no.fenrivex.androidprivacy.consent.ConsentStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PulseTrackerHelperTest {

    /** The app's tracker with one more transform at the end, which sees each event as it would be stored. */
    private class RecordingPulseTrackerProvider(context: Context) : PulseTrackerProvider(
        GlobalContext.get().get(), GlobalContext.get().get(), context, GlobalContext.get().get()
    ) {
        val events = mutableListOf<JsonObject>()

        init {
            pulseTracker = pulseTracker.update(Transform { event, _ -> event.also { events.add(it) } })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun myPageViewIsTrackedAsAPulseViewEvent() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val recorder = RecordingPulseTrackerProvider(context)
        loadKoinModules(module { single { PulseTrackerHelper(recorder, get()) } })

        UserTracking.trackViewProfile(context)

        val event = recorder.events.single()
        assertEquals("View", event.get("@type").asString)
        assertEquals("UserProfilePage", event.getAsJsonObject("object").get("@type").asString)
    }

    @Test
    fun consentChoicesTravelOnEveryEvent() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val recorder = RecordingPulseTrackerProvider(context)
        loadKoinModules(module { single { PulseTrackerHelper(recorder, get()) } })
        GlobalContext.get().get<ConsentStore>().setConsent(
            listOf(ConsentPurposeCategory("p1", true, CategoryType.ANALYTICS), ConsentPurposeCategory("", false, CategoryType.MARKETING)),
            SPConsents()
        )

        UserTracking.trackViewProfile(context)

        val purposes = recorder.events.single().getAsJsonObject("consents").getAsJsonObject("purposes")
        assertEquals("ACCEPTED", purposes.getAsJsonObject("analytics").get("status").asString)
        assertEquals("p1", purposes.getAsJsonObject("analytics").get("consentString").asString)
        assertEquals("REJECTED", purposes.getAsJsonObject("marketing").get("status").asString)
        assertEquals("UNKNOWN", purposes.getAsJsonObject("advertising").get("status").asString)
    }
}

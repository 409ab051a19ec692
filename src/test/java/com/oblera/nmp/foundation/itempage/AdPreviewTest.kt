/*
 * Drives a logged-in user from the editor's new-ad flow to its preview: choosing Torget, skipping
 * the first step, typing a title, waiting until the held ads have that title, then opening the
 * preview and checking that it shows the title.
 */
package com.oblera.nmp.foundation.itempage

import com.oblera.nmp.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A user writing a new ad previews it from the editor, as the item page shows the held draft. */
@RunWith(RobolectricTestRunner::class)
class AdPreviewTest : AppTest() {

    @Test
    fun theEditorPreviewsTheDraftAsItsItemPage() {
        val activity = loggedIn().get()
        activity.click("Ny annonse")
        assertTrue(waitFor { activity.laidOut().shows("Torget") })
        activity.click("Torget")
        assertTrue(waitFor { activity.laidOut().shows("Hopp over") })
        activity.click("Hopp over")
        assertTrue(waitFor { activity.shows("Fyll ut Overskrift") })
        activity.views().filterIsInstance<com.google.android.material.textfield.TextInputLayout>().first { it.hint?.contains("Overskrift") == true }.editText!!.setText("Lampe i messing")
        // The preview is opened only once the last held ad carries the typed title, so the draft
        // it shows is the saved one.
        assertTrue(waitFor { backend.Backend.state.list("ads").last().path("title").asText() == "Lampe i messing" && activity.laidOut().shows("Forhåndsvis") })
        idle(3)
        activity.click("Forhåndsvis")
        // On failure the message lists the screen's texts, and this wait is longer than the
        // default.
        assertTrue(activity.texts().toString(), waitFor(20) { activity.views().any { it is no.fenrivex.bap.views.BapPreviewView && it.isShown } && activity.shows("Forhåndsvisning") && activity.shows("Lampe i messing") })
    }
}

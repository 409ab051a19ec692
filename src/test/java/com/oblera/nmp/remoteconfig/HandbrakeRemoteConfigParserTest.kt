/*
 * Passes handbrake JSON, as bytes, through the parser from Koin and checks the Either it returns.
 * It then hands parsed results to the remote config controller's showUI and reads the visibility
 * of a bare ComposeView. The parser maps an object with a kind to Right(Show), the JSON literal
 * null to Right(Hide) and broken JSON to Left. The controller test depends on that mapping,
 * because its casts to Either.Right throw if parsing fails.
 */
package com.oblera.nmp.remoteconfig

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.test.core.app.ApplicationProvider
import arrow.core.Either
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HandbrakeRemoteConfigParserTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun read(json: String) =
        GlobalContext.get().get<HandbrakeRemoteConfigParser>().readHandbrakeConfig(json.toByteArray())

    @Test
    fun handbrakeValueBecomesShowHideOrError() {
        val show = read(
            """{"kind":"update_required","title":"Oppdater","message":"Ny versjon","buttonTitle":"OK","url":null,"minRequiredBuild":42}"""
        )
        val config = ((show as Either.Right).value as HandbrakeDisplayType.Show).config
        assertEquals(HandbrakeKind.UPDATE_REQUIRED, config.kind)
        assertEquals(42L, config.minRequiredBuild)

        assertEquals(Either.Right(HandbrakeDisplayType.Hide), read("null"))
        assertTrue(read("{\"kind\":").isLeft())
    }

    @Test
    fun updateRequiredTheAppMeetsHidesAnEarlierHandbrake() {
        val controller = GlobalContext.get().get<FirebaseRemoteConfigController>()
        val container = ComposeView(ApplicationProvider.getApplicationContext())
        controller.showUI(
            container,
            (read("""{"kind":"unavailable","title":"Nede","message":"Prøv igjen","buttonTitle":"OK","url":null}""") as Either.Right).value
        )
        assertEquals(View.VISIBLE, container.visibility)

        // A minRequiredBuild of 0 is one the running build meets, so this second call hides the
        // container that the first call made visible.
        controller.showUI(
            container,
            (read("""{"kind":"update_required","title":"Oppdater","message":"Ny versjon","buttonTitle":"OK","url":null,"minRequiredBuild":0}""") as Either.Right).value
        )
        assertEquals(View.GONE, container.visibility)
    }
}

/*
 * Fetches an ad's welcome text on the IO dispatcher and expands it into one WelcomeMessage per
 * general tip, returning null when the service call fails.
 */
package no.fenrivex.recommerce.camera.usecases

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.recommerce.camera.models.RecommerceCameraWelcomeMessage
import no.fenrivex.recommerce.camera.models.WelcomeMessage
import no.fenrivex.recommerce.camera.services.ImproveImageService

internal class GetWelcomeMessageUseCase(
    private val improveImageService: ImproveImageService,
) {
    suspend fun getWelcomeMessage(adId: Long): List<WelcomeMessage>? =
        withContext(Dispatchers.IO) {
            when (val result = improveImageService.getWelcomeMessage(adId.toString())) {
                is Either.Left -> {
                    /* Deactivates ai mode if getting welcome message fails */
                    NmpLog.d(
                        this@GetWelcomeMessageUseCase,
                        "could not get welcome message from backend. turning off ai mode. \n" +
                            "error message is: ${result.value.message}",
                    )
                    // Null, not an empty list, is the failure signal, so callers can tell it apart
                    // from a message with no tips.
                    null
                }

                is Either.Right -> makeWelcomeMessage(result.value)
            }
        }

    private fun makeWelcomeMessage(message: RecommerceCameraWelcomeMessage): List<WelcomeMessage> {
        val title = message.title
        // Every tip reuses the same title; for example, three tips yield three messages sharing
        // one title.
        return message.generalTips.map { WelcomeMessage(title, it) }
    }
}

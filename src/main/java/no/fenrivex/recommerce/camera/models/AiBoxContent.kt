package no.fenrivex.recommerce.camera.models

/**
 * A message in the AI box above the camera: a welcome tip when the camera opens, or a tip about
 * the photo just taken. title is shown above the text when there is one.
 */
sealed interface AiBoxContent {
    val title: String?
    val text: String
}

data class WelcomeMessage(
    override val title: String?,
    override val text: String,
) : AiBoxContent

data class PhotoTip(
    override val title: String?,
    override val text: String,
) : AiBoxContent

/**
 * Turns the analysis of a photo into tips, each carrying adTitle as its title.
 */
fun interface PhotoTipMapper {
    fun map(imageAnalyserResponse: AdInsertionPredictions, adTitle: String?): List<PhotoTip>
}

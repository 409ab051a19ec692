/*
 * Builds Pulse click events for the camera. The four setting trackers pass a fixed element id and
 * name to settingChanged, and the two upload trackers pass their source to picturesUploaded. Both
 * builders tag the event with the ad-insertion vertical. No event is sent here; each method
 * returns the built event to its caller.
 */
package no.fenrivex.camera

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.camera.model.AspectRatio
import no.fenrivex.camera.model.FlashState
import no.fenrivex.camera.model.LensFacing

/**
 * Builds Pulse events for the camera's settings and for pictures uploaded to an ad.
 * Events carry the ad as a classifiedAd item when an ad id is known.
 */
object CameraTracking {

    /**
     * The value property is the enum constant's name, as it also is for the aspect ratio and lens
     * trackers.
     */
    fun trackFlashChanged(adId: Long?, flashState: FlashState) =
        settingChanged(adId, "camera-flash", "Flash", flashState.name)

    fun trackAspectRatioChanged(adId: Long?, aspectRatio: AspectRatio) =
        settingChanged(adId, "camera-aspect-ratio", "Aspect ratio", aspectRatio.name)

    fun trackCameraChanged(adId: Long?, lensFacing: LensFacing) =
        settingChanged(adId, "camera-lens", "Switch camera", lensFacing.name)

    /**
     * The grid setting is a Boolean, so it is written as On or Off.
     */
    fun trackGridViewChanged(adId: Long?, isOn: Boolean) =
        settingChanged(adId, "camera-grid", "Grid", if (isOn) "On" else "Off")

    /**
     * Unlike the setting trackers, the upload trackers always need an ad id.
     */
    fun trackUploadPicturesFromGallery(adId: Long, numberOfPictures: Int) =
        picturesUploaded(adId, "upload-pictures-gallery", "Gallery", numberOfPictures)

    fun trackUploadPicturesFromCamera(adId: Long, numberOfPictures: Int) =
        picturesUploaded(adId, "upload-pictures-camera", "Camera", numberOfPictures)

    /**
     * The intent is Edit. Without an ad id the items list is null, so the event carries no
     * classified ad.
     */
    private fun settingChanged(adId: Long?, id: String, name: String, value: String) =
        PulseEvent.clickObject(
            intent = PulseIntent.Edit,
            name = "Camera setting changed",
            eventObject = PulseEvent.EventObject(
                id = id,
                type = "UIElement",
                name = name,
                elementType = "Button",
                properties = mapOf("value" to value),
                itemsList = adId?.let { listOf(PulseEvent.ClassifiedAd(adId = it.toString())) }
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    /**
     * The intent is Create. The source becomes the element type and the count becomes the size
     * property, so 3 gallery pictures give elementType Gallery and size 3.
     */
    private fun picturesUploaded(adId: Long, id: String, source: String, numberOfPictures: Int) =
        PulseEvent.clickObject(
            intent = PulseIntent.Create,
            name = "Pictures uploaded",
            eventObject = PulseEvent.EventObject(
                id = id,
                type = "UIElement",
                name = "Upload pictures",
                elementType = source,
                properties = mapOf("size" to numberOfPictures),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId.toString()))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)
}

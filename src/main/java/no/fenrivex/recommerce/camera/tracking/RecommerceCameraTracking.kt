/*
 * Builds Pulse analytics events for the ad-insertion flow's camera, image-upload and
 * category-prediction steps, and returns each one to the caller. Each function wraps
 * PulseEvent.viewObject for screens and sheets shown, or PulseEvent.clickObject for user actions,
 * and tags the result with the ad-insertion common page through withVertical. Element ids come
 * from private constants that share one prefix. Every event except the camera screen view attaches
 * the ad as a ClassifiedAd item, so events from the same ad can be matched across steps.
 */
package no.fenrivex.recommerce.camera.tracking

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.PulseVerticalHelper.Vertical.recommerce
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

object RecommerceCameraTracking {

    /**
     * Takes no adId, so this is the one event with no ad item attached; its step name is "Take
     * pictures".
     */
    fun trackCameraScreenViewed() =
        PulseEvent.viewObject(
            name = "Ad insertion - ${recommerce.value}",
            eventObject = PulseEvent.EventObject(
                id = EID_AI_CAMERA,
                type = "Page",
                name = "AI camera",
                elementType = "Camera",
                properties = mapOf(NEW_CA_STEP_NAME to "Take pictures")
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    // image upload
    fun trackImageUploadScreenViewed(adId: String) =
        PulseEvent.viewObject(
            name = "Ad insertion - ${recommerce.value}",
            eventObject = PulseEvent.EventObject(
                id = EID_AI_IMAGE_UPLOADER,
                type = "Page",
                name = "AI image uploader",
                elementType = "Uploader",
                properties = mapOf(
                    NEW_CA_STEP_NAME to "Upload images",
                ),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    /**
     * The only page view that adds an "action" property, and it sets no elementType.
     */
    fun trackCategoryPredictorViewed(adId: String) =
        PulseEvent.viewObject(
            name = "Ad insertion - ${recommerce.value}",
            eventObject = PulseEvent.EventObject(
                id = EID_AI_CATEGORY_PREDICTOR,
                type =  "Page",
                name = "AI category predictor",
                properties = mapOf(
                    NEW_CA_STEP_NAME to "Select category",
                    "action" to "Create ClassifiedAd"
                ),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    /**
     * Unlike the other events, it uses its own event name instead of the shared "Ad insertion - "
     * name, and it sets the Show intent on a view event. Its position key comes from
     * NEW_CA_COMPONENT_POSITION.
     */
    fun trackAiCameraGotPersonalisedTips(adId: String) =
        PulseEvent.viewObject(
            intent = PulseIntent.Show,
            name = "AI camera guidance: personalised tip",
            eventObject = PulseEvent.EventObject(
                id = EID_SUGGESTED_CATEGORY_TIPS,
                type = "UIElement",
                elementType = "Camera",
                properties = mapOf(NEW_CA_COMPONENT_POSITION to "Ad insertion"),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    /**
     * The caller's origin becomes the element name, so the caller decides how each way out of the
     * camera is labelled. The "position" key is written literally here but matches
     * NEW_CA_COMPONENT_POSITION, and "size" carries the photo count as an Int.
     */
    fun trackCameraExit(adId: String, numberOfPhotos: Int, origin: String) =
        PulseEvent.clickObject(
            intent = PulseIntent.Show,
            name = "Ad insertion - ${recommerce.value}",
            eventObject = PulseEvent.EventObject(
                id = EID_CAMERA_EXIT,
                type = "UIElement",
                name = origin,
                elementType = "Camera",
                properties = mapOf(
                    "position" to "Ad insertion",
                    "size" to numberOfPhotos
                ),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    /**
     * Sent with the Open intent when the camera's Done button opens the preview; "size" is the
     * number of photos at the moment of the tap.
     */
    fun trackClickDoneButtonToPreviewPictures(adId: String, numberOfPhotos: Int) =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "Ad insertion - ${recommerce.value}",
            eventObject = PulseEvent.EventObject(
                id = EID_PREVIEW_PICTURES,
                type = "UIElement",
                name = "Preview pictures",
                elementType = "Button",
                properties = mapOf("size" to numberOfPhotos),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    /**
     * Shares the "Preview pictures" name with the Done-button event, but the two are told apart by
     * their ids, ev30 here and ev29 there. Position is fixed to "Bottom".
     */
    fun trackViewBottomSheet(adId: String, numberOfPhotos: Int) =
        PulseEvent.viewObject(
            name = "Ad insertion - ${recommerce.value}",
            eventObject = PulseEvent.EventObject(
                id = EID_PREVIEW_PICTURES_BOTTOMSHEET,
                type = "UIElement",
                name = "Preview pictures",
                elementType = "Bottom sheet",
                properties = mapOf(
                    "position" to "Bottom",
                    "size" to numberOfPhotos,
                ),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    /**
     * numberOfPhotos defaults to 0, so a caller that leaves it out reports a size of 0, not a
     * missing value.
     */
    fun trackClickSkipImageUpload(adId: String,numberOfPhotos: Int = 0) =
        PulseEvent.clickObject(
            intent = PulseIntent.Close,
            name = "Ad insertion - ${recommerce.value}",
            eventObject = PulseEvent.EventObject(
                id = EID_SKIP_IMAGE_UPLOAD,
                type = "UIElement",
                name = "Skip uploading images",
                elementType = "Uploader",
                properties = mapOf(
                    "size" to numberOfPhotos,
                ),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    /**
     * Uses the Load intent, while skipping uses Close; both report the photo count under "size".
     */
    fun trackClickCompleteImageUpload(adId: String,numberOfPhotos: Int) =
        PulseEvent.clickObject(
            intent = PulseIntent.Load,
            name = "Ad insertion - ${recommerce.value}",
            eventObject = PulseEvent.EventObject(
                id = EID_COMPLETE_IMAGE_UPLOAD,
                type = "UIElement",
                name = "Upload images",
                elementType = "Uploader",
                properties = mapOf(
                    "size" to numberOfPhotos,
                ),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    /**
     * The chosen category value is a String stored under the "size" key, so anyone reading "size"
     * across these events gets a photo count as an Int elsewhere but a category string here.
     */
    fun trackClickSelectCategoryFromPredictions(adId: String,selectedCategoryValue:String) =
        PulseEvent.clickObject(
            intent = PulseIntent.Accept,
            name = "Ad insertion - ${recommerce.value}",
            eventObject = PulseEvent.EventObject(
                id = EID_SELECT_CATEGORY_FROM_PREDICTION,
                type = "UIElement",
                name = "Select a predicted category",
                properties = mapOf(
                    "size" to selectedCategoryValue
                ),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    /**
     * Has no properties map; only the intent, the id and the attached ad identify the skip.
     */
    fun trackClickSkipPredictedCategory(adId: String) =
        PulseEvent.clickObject(
            intent = PulseIntent.Close,
            name = "Ad insertion - ${recommerce.value}",
            eventObject = PulseEvent.EventObject(
                id = EID_SKIP_CATEGORY_PREDICTION,
                type = "UIElement",
                name = "Skip predicted categories",
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.adInsertion)

    /**
     * Every element id is this prefix joined at compile time with a short code, e.g. EID_AI_CAMERA
     * becomes "ex_pv02". In this object, the pv codes go with "Page" events and the ev codes with
     * "UIElement" events.
     */
    private const val CA_TRACKING_PREFIX = "ex_"
    /**
     * Used only by trackCameraScreenViewed.
     */
    private const val EID_AI_CAMERA = "${CA_TRACKING_PREFIX}pv02"
    /**
     * Used only by trackImageUploadScreenViewed.
     */
    private const val EID_AI_IMAGE_UPLOADER = "${CA_TRACKING_PREFIX}pv03"
    /**
     * Used only by trackCategoryPredictorViewed.
     */
    private const val EID_AI_CATEGORY_PREDICTOR = "${CA_TRACKING_PREFIX}pv04"
    /**
     * Shared by every exit origin; the origin is told apart only by the element name.
     */
    private const val EID_CAMERA_EXIT = "${CA_TRACKING_PREFIX}ev25"

    // Done button in the camera, leading to the picture preview
    private const val EID_PREVIEW_PICTURES = "${CA_TRACKING_PREFIX}ev29"

    /**
     * Kept separate from EID_PREVIEW_PICTURES so the sheet being shown and the button tap that
     * opens it count as different elements.
     */
    private const val EID_PREVIEW_PICTURES_BOTTOMSHEET = "${CA_TRACKING_PREFIX}ev30"

    // Skip uploading images
    private const val EID_SKIP_IMAGE_UPLOAD = "${CA_TRACKING_PREFIX}ev31"

    // Upload the images
    private const val EID_COMPLETE_IMAGE_UPLOAD = "${CA_TRACKING_PREFIX}ev32"

    // Select one of the predicted categories
    private const val EID_SELECT_CATEGORY_FROM_PREDICTION = "${CA_TRACKING_PREFIX}ev33"

    // Skip the predicted categories
    private const val EID_SKIP_CATEGORY_PREDICTION = "${CA_TRACKING_PREFIX}ev34"

    // Personalised camera tip shown
    private const val EID_SUGGESTED_CATEGORY_TIPS = "${CA_TRACKING_PREFIX}ev23"

    /**
     * Only the personalised-tip event reads this constant; the exit and bottom-sheet events write
     * the same "position" key as a literal.
     */
    private const val NEW_CA_COMPONENT_POSITION = "position"
    /**
     * Used as the step key by the three page-view events for the camera, the uploader and the
     * category predictor.
     */
    private const val NEW_CA_STEP_NAME = "stepName"
}

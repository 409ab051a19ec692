package no.fenrivex.camera

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * One photo, or several photos for the ad [MultiplePhotos.adId]. Written as JSON into the camera
 * deeplink, so it carries its type name.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(value = CameraMode.SinglePhoto::class, name = "SinglePhoto"),
    JsonSubTypes.Type(value = CameraMode.MultiplePhotos::class, name = "MultiplePhotos")
)
sealed class CameraMode {
    data object SinglePhoto : CameraMode()
    data class MultiplePhotos(val adId: Long) : CameraMode()
}

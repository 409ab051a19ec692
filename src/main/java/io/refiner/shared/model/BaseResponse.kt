/*
 * Maps a response payload with snake_case wire names, keeping componentData as untyped JSON
 * through AnySerializer.
 */
package io.refiner.shared.model

import io.refiner.shared.ext.AnySerializer
import io.refiner.shared.ext.toJsonString
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If component_data_json is absent, componentDataJson defaults to componentData re-encoded as a
 * string, or to null when componentData is null.
 */
@Serializable
data class BaseResponse(
    val component: String?,

    @Serializable(with = AnySerializer::class)
    @SerialName("component_data")
    val componentData: Any?,

    val message: String?,

    @SerialName("on_screen_delay")
    val onScreenDelay: Int?,
    val styles: String?,

    @SerialName("backdrop_close")
    val backdropClose: Boolean? = true,
    val token: String?,

    @SerialName("form_view_uuid")
    val formViewUuid: String?,

    @SerialName("component_data_json")
    var componentDataJson: String? = componentData.toJsonString()
)

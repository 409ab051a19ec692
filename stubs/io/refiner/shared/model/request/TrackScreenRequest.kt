// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner.shared.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrackScreenRequest(
    @SerialName("screen_name")
    val screenName: String,

    @SerialName("contact_remote_id")
    val userId: String? = null,

    val locale: String? = null,

    @SerialName("contact_remote_id_signature")
    val signature: String? = null,

    @SerialName("mobile_platform")
    val platform: String,

    @SerialName("mobile_sdk_version")
    val moduleVersion: String,

    @SerialName("mobile_os_version")
    val osVersion: String,

    @SerialName("mobile_statusbar_height")
    val statusBarHeight: Int,
)

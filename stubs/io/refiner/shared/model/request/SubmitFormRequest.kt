// Stand-in for the Refiner survey SDK (io.refiner; not served by any registry here): classes that the app and the
// partial SDK copy under src/main/java/io/refiner use. Not a rebuilt SDK: there is no survey service behind it.
package io.refiner.shared.model.request

import io.refiner.shared.ext.AnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitFormRequest(
    @SerialName("form_uuid")
    val formUuid: String,

    @SerialName("contact_attributes")
    @Serializable(with = AnySerializer::class)
    val contactAttributes: Any? = null,

    @SerialName("account_attributes")
    @Serializable(with = AnySerializer::class)
    val accountAttributes: Any? = null,

    @SerialName("contact_remote_id")
    val userId: String? = null,

    @SerialName("contact_remote_id_signature")
    val signature: String? = null,

    @SerialName("form_view_uuid")
    val formViewUuid: String? = null,

    @SerialName("is_partial")
    val isPartial: Boolean = false,

    @SerialName("screen_name")
    val screenName: String? = null,

    @SerialName("mobile_platform")
    val platform: String,

    @SerialName("mobile_sdk_version")
    val moduleVersion: String,

    @SerialName("mobile_os_version")
    val osVersion: String,

    @SerialName("mobile_statusbar_height")
    val statusBarHeight: Int,
)

/*
 * Defines the body of a form action request as a kotlinx.serialization data class, mapping each
 * Kotlin property to a snake_case JSON key through @SerialName, with contactAttributes carrying
 * untyped values encoded by AnySerializer.
 */
package io.refiner.shared.model.request

import io.refiner.shared.ext.AnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Callers must supply formUuid, the three mobile strings and statusBarHeight, which have no
 * defaults; the contact fields and formViewUuid default to null and isMobileSdk defaults to true.
 */
@Serializable
data class FormActionRequest(
    @SerialName("form_uuid")
    val formUuid: String,

    @SerialName("contact_remote_id")
    val contactRemoteId: String? = null,

    @SerialName("is_mobile_sdk")
    val isMobileSdk: Boolean = true,

    @SerialName("contact_remote_id_signature")
    val contactRemoteIdSignature: String? = null,

    @SerialName("mobile_platform")
    val mobilePlatform: String,

    @SerialName("mobile_os_version")
    val mobileOsVersion: String,

    @SerialName("mobile_sdk_version")
    val mobileSdkVersion: String,

    @SerialName("form_view_uuid")
    val formViewUuid: String? = null,

    @SerialName("mobile_statusbar_height")
    val statusBarHeight: Int,

    @SerialName("contact_attributes")
    @Serializable(with = AnySerializer::class)
    val contactAttributes: Any? = null
)

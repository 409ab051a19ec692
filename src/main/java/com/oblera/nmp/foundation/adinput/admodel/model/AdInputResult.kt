package com.oblera.nmp.foundation.adinput.admodel.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.IOException
import no.fenrivex.android.domain.AdInType

/**
 * Data as defined by the server
 *
 * @param adId Unique ID of the ad.
 * @param adType The ad type.
 * @param eTag Revision of the ad
 * @param values Map of field keys and values corresponding to a json object.
 * @param metaData Map of field keys and values corresponding to a json object.
 * @param lockedFields A list of references to the json keys whose corresponding values are not editable.
 * @param editOperation Nullable
 * @param redirect Nullable
 * @param dynamicValues Dynamic values of the ad, empty by default.
 */
data class AdInputResult @Throws(IOException::class) @JsonCreator constructor(
    @JsonProperty("id")
    val adId: Long,

    @JsonProperty("ad-type")
    val adType: AdInType,

    @JsonProperty("etag")
    val eTag: String,

    @JsonProperty("values")
    val values: Map<String, Any> = emptyMap(),

    @JsonProperty("meta-data")
    val metaData: Map<String, Any> = emptyMap(),

    @JsonProperty("locked-fields")
    val lockedFields: List<LockedField> = emptyList(),

    @JsonProperty("edit-operation")
    val editOperation: String?,

    @JsonProperty("redirect")
    val redirect: Redirect?,

    @JsonProperty("dynamic-values")
    val dynamicValues: List<DynamicValue> = emptyList(),
) {

    /**
     * Only "edit_and_complete" counts. A null operation gives false.
     */
    val notPublished = "edit_and_complete" == editOperation

    /**
     * Keeps only digits, e.g. "\"v42\"" gives 42. Throws NumberFormatException when there are no
     * digits or the number exceeds Long.
     */
    val adRevision = eTag.filter { it.isDigit() }.toLong()

    @Throws(IOException::class)
    fun updateLocationList(locationList: List<Map<String, Any>>?, postalCode: String): AdInputResult {
        // Take first element as update if it exists
        val updatePostalCode = ((locationList?.firstOrNull() ?: mapOf()).toMutableMap().apply {
            // use postalCode if nothing else is available
            putIfAbsent(Location.FIELD_POSTAL_CODE, postalCode)
        })

        val newLocationList = (locationList?.drop(1) ?: emptyList()) + updatePostalCode

        // Replaces the whole "location" entry in a copy. This instance is unchanged.
        return copy(values = values + mapOf(Location.OBJECT_KEY to newLocationList))
    }

    companion object Fields {
        object Location {
            const val OBJECT_KEY = "location"
            const val FIELD_POSTAL_CODE = "postal-code"
            const val FIELD_POSTAL_NAME = "postal-name"
        }
    }
}

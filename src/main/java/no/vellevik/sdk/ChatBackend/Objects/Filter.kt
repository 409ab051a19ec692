/*
 * Filter with an id, title and string values, both JSON-serializable and parcelable for Android
 * bundles.
 */
package no.vellevik.sdk.ChatBackend.Objects

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable()
@Parcelize
data class Filter(val id: Int, val title: String, val values: List<String>) : Parcelable

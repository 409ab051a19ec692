/*
 * Holds the image Uris picked for a new ad, as a Parcelable; defaults to none.
 */
package no.fenrivex.adinput.newad

import android.net.Uri
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewAdArgs(
    @field:JsonProperty
    val selectedImages: List<Uri> = emptyList(),
) : Parcelable

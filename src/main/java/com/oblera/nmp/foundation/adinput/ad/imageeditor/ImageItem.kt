/*
 * Holds one image entry's path, editable caption and optional type and size, marked for Jackson
 * mapping and Android parcel passing.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageItem(
    @JsonProperty
    val path: String,

    @JsonProperty
    var description: String?,

    @JsonProperty
    val type: String?,

    @JsonProperty
    val width: Int?,

    @JsonProperty
    val height: Int?
) : Parcelable

/*
 * Carries the images selected for a new ad; it is parcelable and defaults to an empty list.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad

import android.net.Uri
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewAdArgs constructor(
    @JsonProperty
    val selectedImages: List<Uri> = emptyList()
) :
    Parcelable

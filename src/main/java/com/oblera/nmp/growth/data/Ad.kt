/*
 * Jackson model of an ad summary where every field is nullable, so callers must handle absent
 * values.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Ad(
    @param:JsonProperty(value = "title")
    val title: String?,
    @param:JsonProperty(value = "imageUri")
    val imageUri: String?,
    @param:JsonProperty(value = "completed")
    val completed: Boolean?,
    @param:JsonProperty(value = "deleted")
    val deleted: Boolean?
)

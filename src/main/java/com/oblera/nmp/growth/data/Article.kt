/*
 * Jackson model of an article whose title, image URI and nested actions may each be null.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class Article(
    @param:JsonProperty(value = "title")
    val title: String?,
    @param:JsonProperty(value = "imageUri")
    val imageUri: String?,
    @param:JsonProperty(value = "actions")
    val actions: ActionsRewardCenter?
)

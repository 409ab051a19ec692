/*
 * Describes a traded item; only the title is required, while the id and image URL may be null.
 */
package com.talvimex.feedback.model

data class Item(
    val id: String?,
    val title: String,
    val imageUrl: String?,
)

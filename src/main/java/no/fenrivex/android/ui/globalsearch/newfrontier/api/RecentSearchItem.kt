/*
 * A recent-search entry whose optional image id is turned into an image URL.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

data class RecentSearchItem(
    @JsonProperty("title")
    override val title: String,
    @JsonProperty("secondaryTitle")
    val subtitle: String?,
    @JsonProperty("imageId")
    override val imageId: String?,
) : Result() {
    /**
     * Null when imageId is null; otherwise the id becomes the PNG file name.
     */
    val imageUrl: String? = imageId?.let {
        "https://static.assets.example/_c/static/search-assets/newfrontier/$it.png"
    }
}

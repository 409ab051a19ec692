/*
 * A popular entry that overrides only the title of Result.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import com.fasterxml.jackson.annotation.JsonProperty

data class PopularItem(
    @JsonProperty("title")
    override val title: String,
) : Result()

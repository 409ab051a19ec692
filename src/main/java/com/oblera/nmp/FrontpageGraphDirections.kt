/*
 * Builds NavDirections for the front page graph's global actions. Each data class fixes its action
 * id and turns its fields into a Bundle on every read of arguments, and callers create them
 * through the companion's functions.
 */
package com.oblera.nmp

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import no.fenrivex.android.ui.globalsearch.SearchKeyWrapper
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.stories.model.Story

/**
 * The global actions of the front page graph. Argument keys are the parameter names, as the
 * destinations read them.
 */
class FrontpageGraphDirections private constructor() {
    data class ToStory(
        val userId: Long,
        val index: Int,
        val navigationType: StoriesNavigationType,
        val stories: Array<Story>,
    ) : NavDirections {
        override val actionId: Int = R.id.toStory

        /**
         * Every field, the stories array included, goes into the new Bundle under its own name.
         */
        override val arguments
            get() = bundleOf(
                "userId" to userId,
                "index" to index,
                "navigationType" to navigationType,
                "stories" to stories,
            )
    }

    data class ToGlobalSearch(
        val searchKey: SearchKeyWrapper,
        val searchHint: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.toGlobalSearch

        /**
         * searchHint may be null, and the key is still written, holding null.
         */
        override val arguments
            get() = bundleOf("searchKey" to searchKey, "searchHint" to searchHint)
    }

    data class ToRecommerceShopProfilePage(
        val organisationId: Long,
        val slug: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.toRecommerceShopProfilePage

        override val arguments
            get() = bundleOf("organisationId" to organisationId, "slug" to slug)
    }

    companion object {
        /**
         * A plain action with an empty argument Bundle.
         */
        fun toBapExplore(): NavDirections = ActionOnlyNavDirections(R.id.toBapExplore)

        fun toStory(
            userId: Long,
            index: Int,
            navigationType: StoriesNavigationType,
            stories: Array<Story>,
        ): NavDirections = ToStory(userId, index, navigationType, stories)

        /**
         * searchHint defaults to null, and the slug in toRecommerceShopProfilePage below works the
         * same way.
         */
        fun toGlobalSearch(searchKey: SearchKeyWrapper, searchHint: String? = null): NavDirections =
            ToGlobalSearch(searchKey, searchHint)

        fun toRecommerceShopProfilePage(organisationId: Long, slug: String? = null): NavDirections =
            ToRecommerceShopProfilePage(organisationId, slug)
    }
}

/*
 * Supplies the NavDirections used to leave the front page. One action is built here from a bare
 * action id, and the other four calls pass their arguments unchanged to FrontpageGraphDirections,
 * which builds the directions for the shared graph. The private constructor blocks instances, so
 * callers use only the companion functions.
 */
package com.oblera.nmp.frontpage.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.oblera.nmp.FrontpageGraphDirections
import com.oblera.nmp.R
import no.fenrivex.android.ui.globalsearch.SearchKeyWrapper
import no.fenrivex.stories.model.StoriesNavigationType
import no.fenrivex.stories.model.Story

public class FrontPageFragmentDirections private constructor() {
  public companion object {
    /**
     * This is the only action built locally: R.id.goToExploreBap with no arguments.
     */
    public fun goToExploreBap(): NavDirections = ActionOnlyNavDirections(R.id.goToExploreBap)

    public fun toBapExplore(): NavDirections = FrontpageGraphDirections.toBapExplore()

    public fun toStory(
      userId: Long,
      index: Int,
      navigationType: StoriesNavigationType,
      stories: Array<Story>,
    ): NavDirections = FrontpageGraphDirections.toStory(userId, index, navigationType, stories)

    public fun toGlobalSearch(searchKey: SearchKeyWrapper, searchHint: String): NavDirections =
        FrontpageGraphDirections.toGlobalSearch(searchKey, searchHint)

    /**
     * Because slug defaults to null, a caller can pass just the organisation id.
     */
    public fun toRecommerceShopProfilePage(organisationId: Long, slug: String? = null):
        NavDirections = FrontpageGraphDirections.toRecommerceShopProfilePage(organisationId, slug)
  }
}

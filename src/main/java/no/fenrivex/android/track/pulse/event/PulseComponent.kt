/*
 * Holds component names as compile-time string constants, so each reference is inlined as the
 * literal text, and modules that use them must be rebuilt after a change. The texts follow no
 * single style: some contain spaces, such as Ad insertion and Sticky button, while most are single
 * words in upper camel case.
 */
package no.fenrivex.android.track.pulse.event

object PulseComponent {
    /**
     * The only value here that begins with a lower-case letter.
     */
    const val rewards = "rewards"
    const val adInsertion = "Ad insertion"
    const val baseContent = "BaseContent"
    const val card = "Card"
    const val confirmation = "Confirmation"
    const val content = "Content"
    const val displayAd = "DisplayAd"
    const val entryPoint = "Entry point"
    const val error = "Error"
    const val favoriteItem = "FavoriteItem"
    const val favorites = "Favorites"
    /**
     * Same text as UIElementType.form, and card likewise matches UIElementType.card, so the value
     * alone does not show which object it came from.
     */
    const val form = "Form"
    const val listing = "Listing"
    const val listingItem = "ListingItem"
    const val message = "Message"
    const val notificationContent = "NotificationContent"
    const val processFlow = "ProcessFlow"
    const val recommendationItem = "RecommendationItem"
    const val recommendationList = "RecommendationList"
    const val savedList = "SavedList"
    const val searchItem = "SearchItem"
    const val stickyButton = "Sticky button"
    const val usefulLinks = "Useful links"
    const val verifyIdentity = "Verify identity"
    const val classifiedAd = "ClassifiedAd"
    const val externalContent = "ExternalContent"
    const val uiElement = "UIElement"
    const val userProfilePage = "UserProfilePage"
    const val job = "Job"
    const val story = "Story"
    const val hotel = "Hotel"
    const val marketFrontpage = "MarketFrontpage"
    const val article = "Article"
    const val page = "Page"
    const val frontpage = "Frontpage"
    const val tool = "Tool"
}

/*
 * Declares every shared destination as a case of one sealed class, so an exhaustive when over
 * GlobalScreens must handle each case to compile. Destinations without arguments are data objects.
 * The others are data classes whose fields are the arguments and whose equality is by value, so
 * ObjectPage(5) equals ObjectPage(5). Defaults let a caller give only the required fields.
 */
package no.fenrivex.android.navigation

import no.fenrivex.android.domain.AdContactConfig
import no.ralrizo.search.SearchKey

/**
 * Destinations that any module may open without depending on the module that shows them. The
 * app's Navigator maps each one onto its navigation graph.
 */
sealed class GlobalScreens : NavigationDestination {

    /**
     * Both fields are optional, so GlobalSearch() opens search with no preset key or hint.
     */
    data class GlobalSearch(
        val searchKey: SearchKey? = null,
        val searchHint: String? = null,
    ) : GlobalScreens()

    data object MyPage : GlobalScreens()

    /**
     * disableAutoOpenMakeOffer: the page is shown under a make-offer screen, so it must not open
     * make offer by itself.
     */
    data class ObjectPage(
        val adId: Long,
        val trackingParams: Map<String, String>? = null,
        val showBottombar: Boolean = true,
        val disableAutoOpenMakeOffer: Boolean = false,
    ) : GlobalScreens()

    data class AdManagement(
        val adId: Long,
        val title: String?,
        val imageUrl: String?,
    ) : GlobalScreens()

    data class ObjectPagePreview(val adId: Long) : GlobalScreens()

    /**
     * Only subVertical has a default; every other field, including the nullable address and
     * adTitle, must be passed.
     */
    data class PoiMap(
        val zoomLevel: Int,
        val poiLat: Double,
        val poiLon: Double,
        val address: String?,
        val adTitle: String?,
        val showPin: Boolean,
        val vertical: String,
        val subVertical: String? = null,
    ) : GlobalScreens()

    /**
     * initialSearchHintState is the name of a SearchHintState; null means GONE.
     */
    data class SearchList(
        val params: Map<String, List<String>>,
        val searchKey: SearchKey,
        val showFilter: Boolean = true,
        val initialSearchHintState: String? = null,
        val filterAutoShow: Boolean = false,
        val savedSearchId: Long? = null,
        val descriptionId: String? = null,
        // The list opens with params alone, so no filters of earlier searches carry over either way.
        val resetFilters: Boolean = false,
    ) : GlobalScreens()

    data object SavedSearches : GlobalScreens()

    /**
     * conversationId is required but may be null, and the rest default to null, so
     * Conversation(null) is a valid destination.
     */
    data class Conversation(
        val conversationId: String?,
        val partnerId: String? = null,
        val adContactConfig: AdContactConfig? = null,
        val itemId: String? = null,
        val itemType: String? = null,
    ) : GlobalScreens()

    /**
     * Unlike Conversation, this needs counterPartyId, adId and sessionId. The profile fields
     * default to false, 0 or null.
     */
    data class ConversationInviteToContract(
        val conversationId: String?,
        val partnerId: String? = null,
        val partnerName: String? = null,
        val itemId: String? = null,
        val counterPartyId: Long,
        val adId: Long,
        val sessionId: String,
        val anonymous: Boolean = false,
        val eidVerified: Boolean = false,
        val memberSince: Int = 0,
        val ratingCount: Int = 0,
        val ratingScore: String? = null,
    ) : GlobalScreens()

    /**
     * Has the same conversation and profile fields as ConversationInviteToContract, but takes
     * rateId instead of counterPartyId and sessionId.
     */
    data class ConversationPickBuyer(
        val conversationId: String?,
        val partnerId: String? = null,
        val partnerName: String? = null,
        val itemId: String? = null,
        val rateId: Long,
        val adId: Long,
        val anonymous: Boolean = false,
        val eidVerified: Boolean = false,
        val memberSince: Int = 0,
        val ratingCount: Int = 0,
        val ratingScore: String? = null,
    ) : GlobalScreens()

    data object MyAds : GlobalScreens()

    /**
     * userSdrn is a String, not a numeric id like the ad ids.
     */
    data class UserProfile(val userSdrn: String) : GlobalScreens()

    data object FrontpageDefault : GlobalScreens()

    data class WorkSituation(val isOnboarding: Boolean) : GlobalScreens()

    data object JobMarketFront : GlobalScreens()

    data object PrivacySettings : GlobalScreens()

    data class PickBuyer(
        val adId: Long,
        val adTitle: String?,
        val adImageUrl: String?,
    ) : GlobalScreens()

    data class PickBuyerInviteToContractMotor(
        val adId: Long,
        val sessionId: String,
    ) : GlobalScreens()

    data class MobilityTransactionProcess(val transactionUrl: String) : GlobalScreens()

    data object CategoriesExplorer : GlobalScreens()

    data object ThirdPartyLibraries : GlobalScreens()

    data class JobApply(val id: Long) : GlobalScreens()

    data object RewardsCenter : GlobalScreens()

    data class RealtorProfile(val link: String) : GlobalScreens()

    /**
     * Only link is required; hideBottomBar defaults to false and title to null.
     */
    data class HybridScreen(
        val link: String,
        val hideBottomBar: Boolean = false,
        val title: String? = null,
    ) : GlobalScreens()

    data class ReportAdNativeScreen(val adId: Long) : GlobalScreens()

    /**
     * Ad reports come in a native form and a hybrid form, both keyed by adId. User reports are
     * keyed by conversationId.
     */
    data class ReportAdHybridScreen(val adId: Long, val title: String? = null) : GlobalScreens()

    data class ReportUserHybridScreen(val conversationId: String, val title: String? = null) : GlobalScreens()

    /**
     * tabPosition defaults to null, so callers may leave it out.
     */
    data class MyTransactions(val tabPosition: Int? = null) : GlobalScreens()

    /**
     * isAcceptTransactionFlow defaults to false.
     */
    data class SellerAdDetails(
        val adId: Long,
        val isAcceptTransactionFlow: Boolean = false,
    ) : GlobalScreens()

    /**
     * A data object equals only itself, and its toString is its name.
     */
    data object JobSmartSearch : GlobalScreens()
}

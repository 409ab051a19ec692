/*
 * Gathers field-name strings as compile-time constants in a companion object, so they are read as
 * PulseKey.NAME and inlined at each use, while an instance of the class holds nothing. Constant
 * names carry prefixes such as EVENT_, OBJECT_ and TARGET_, but the values are bare, so a
 * constant's name can differ from its text and only the text counts when keys are compared.
 */
package no.fenrivex.android.track.pulse.event

@Suppress("ConstPropertyName")
class PulseKey {
    companion object {
        const val AD_CREATIVE = "adCreative"
        const val AD_FORMAT = "adFormat"
        const val AD_POSITION = "adPosition"
        const val AD_TYPE = "adType"
        const val CATEGORY = "category"
        const val CONTENT_ID = "contentId"
        const val EVENT_EXPERIMENTS = "experiments"
        const val EVENT_INTENT = "intent"
        const val EVENT_OBJECT_PAGE = "page"
        const val EVENT_OBJECT = "object"
        const val EVENT_ORIGIN = "origin"
        const val EVENT_TARGET = "target"
        const val EVENT_VERTICAL = "vertical"
        const val EXTENDED_PROFILE = "hasExtendedProfile"
        /**
         * ID and TYPE are the only values with a leading @, and any code matching these keys must
         * keep that character.
         */
        const val ID = "@id"
        const val ITEMS = "items"
        const val LATITUDE = "latitude"
        const val LISTING_TYPE = "listingType"
        const val LONGITUDE = "longitude"
        const val NAME = "name"
        const val OBJECT_ACTION = "action"
        const val OBJECT_CHANNEL = "channel"
        const val OBJECT_CONTENT = "content"
        const val OBJECT_DISPLAYED_PRICE = "displayedPrice"
        const val OBJECT_DISPOSED_STATUS = "disposedStatus"
        const val OBJECT_EXTERNAL_SOURCE = "externalSource"
        /**
         * Constant name and value differ: the text is searchQuery, distinct from the query text of
         * OBJECT_QUERY.
         */
        const val OBJECT_FILTERS_QUERY = "searchQuery"
        const val OBJECT_GROUP = "group"
        const val OBJECT_HAS_APPLICATION_URL = "hasApplicationUrl"
        const val OBJECT_HAS_INTERNAL_APPLICATION = "hasInternalApplication"
        const val OBJECT_IS_ADVERTISER = "isAdvertiser"
        const val OBJECT_IS_WAITING = "isWaiting"
        const val OBJECT_LAYOUT = "layout"
        const val OBJECT_NUM_ITEMS = "numItems"
        const val OBJECT_OFFERING = "offering"
        const val OBJECT_ORDER = "order"
        const val OBJECT_PAGE_NUMBER = "pageNumber"
        /**
         * This singular key and the plural one below are separate strings that differ only by a
         * trailing s.
         */
        const val OBJECT_PAID_PROMOTION_TYPE = "paidPromotionType"
        const val OBJECT_PAID_PROMOTION_TYPES = "paidPromotionTypes"
        const val OBJECT_POSITION = "position"
        const val OBJECT_QUERY = "query"
        const val OBJECT_RANK = "rank"
        const val OBJECT_REQUEST_ID = "requestId"
        const val OBJECT_SIZE = "size"
        const val OBJECT_SORTING_TYPE = "sortingType"
        /**
         * The only value containing a colon, so the text must be kept whole.
         */
        const val OBJECT_SPT_CUSTOM = "spt:custom"
        const val OBJECT_STEP_NAME = "stepName"
        const val OBJECT_STEP_NUMBER = "stepNumber"
        const val OBJECT_TASK_INFO = "taskInfo"
        const val OBJECT_TASK_NAME = "taskName"
        const val OBJECT_TITLE = "title"
        /**
         * This and the next value are near-identical but distinct strings, easy to confuse when
         * editing.
         */
        const val OBJECT_TOP_POSITION_PREMIUM_FEATURE = "isTopPositionPremiumFeature"
        const val OBJECT_TOP_PREMIUM_POSITION = "isTopPremiumPosition"
        const val PAGE_TYPE = "pageType"
        const val TAGS = "tags"
        const val TARGET_IS_FIRST_MESSAGE = "isFirstMessage"
        const val TARGET_PROVIDER = "provider"
        const val TARGET_REFERRAL_COMMISSION = "referralCommission"
        const val TYPE = "@type"
        const val URL = "url"
        const val VERTICAL_SUB_VERTICAL = "subVertical"
        /**
         * The only value here starting with a capital letter.
         */
        const val VERTICAL_TYPE = "MarketplaceVertical"
        const val ELEMENT_TYPE = "elementType"
    }
}

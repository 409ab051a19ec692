/*
 * Shared constants for a network API: a version number, the string keys used to read and write
 * fields, and numeric feature codes that the client advertises. apiFeatures returns a
 * hand-written, comma-separated list that holds exactly the codes declared in Feature, though not
 * in numeric order. The string is not built from Feature. Adding or removing a Feature constant
 * therefore also means editing that string, or the server will see a different feature set than
 * the code declares.
 */
package no.fenrivex.netcommon

class Api {

    companion object {
        const val API_VERSION = 5

        const val API_LIST = "list"

        /**
         * Several constant names differ from their values. For example, API_IMAGE_WIDTH is
         * "width", API_NOTIFICATIONS is "stored-notifications" and API_CONTACTLINK is
         * "contactlink", so search by the string value when tracing a field.
         */
        const val API_DESCRIPTION = "description"
        const val API_NAME = "name"
        const val API_TYPE = "type"
        const val API_VALUE = "value"
        const val API_VALUES = "values"
        const val API_VALUE_NODES = "value-nodes"
        const val API_ROWS = "rows"
        const val API_ITEMS = "items"
        const val API_REQUIRED = "required"
        const val API_PERSISTABLE = "persistable"
        const val API_LABEL = "label"
        const val API_URL = "url"
        const val API_CHILDREN = "children"
        const val API_CHILD_NAME = "child-name"
        const val API_PATH = "path"
        const val API_HELP_TEXT = "help-text"
        const val API_IMAGE_WIDTH = "width"
        const val API_IMAGE_HEIGHT = "height"
        const val API_SUBTYPE = "sub-type"
        const val API_MARKET_ID = "market-id"
        const val API_PARAMETER = "parameter"
        const val API_SEARCH = "search"
        const val API_HINT = "hint"
        const val API_SELECTED = "selected"
        const val API_STORED_NAME = "stored-name"
        const val API_STORED_ID = "stored-id"
        const val API_GROUP = "group"
        const val API_LINK = "link"
        const val API_LINKS = "links"
        const val API_CONTACTLINK = "contactlink"
        const val API_URL_LABEL = "url-label"
        const val API_VIOLATIONS = "violations"
        const val API_DATA = "data"
        const val API_ID = "id"
        const val API_NOTIFICATIONS = "stored-notifications"
        const val API_GRID = "grid"
        const val API_POI = "poi"
        const val API_CONTENT = "content"
        const val API_LEVEL_TITLES = "level-titles"
        const val API_MESSAGE = "message"

        /**
         * These two keys are camelCase, unlike the lowercase, hyphenated keys above.
         */
        const val API_SENDERSTELEPHONE = "sendersTelephone"
        const val API_SENDERSEMAIL = "sendersEmail"


        /**
         * Api features supported by this client
         */
        @JvmStatic
        fun apiFeatures(): String {
            // The order here does not follow Feature. For example, 33 comes before 31 and 32, and
            // 20 comes near the end, so a new code can go anywhere as long as it is listed once.
            return "7,9,13,15,16,17,18,21,22,24,26,28,29,30,33,31,32,36,37,34,35,40,42,43,38,44,45,48,20,49,50"
        }
    }

    /**
     * Each value here is a feature code that apiFeatures reports. Its name is only a label on the
     * client side.
     */
    object Feature {
        const val CELL_TYPES_MOTOR = 7
        const val CELL_TYPES_JOB = 9
        const val COLLAPSIBLE = 13
        const val FAVOURITES_DATA = 15
        const val REAL_ESTATE_KEY_INFO = 16
        const val PRODUCT_PACKAGES = 17
        const val PURE_VIEWINGS_DATA = 18
        const val PRODUCT_PAYMENT_VIPPS = 21
        const val REALESTATE_PLANNED = 22
        const val HOTELS_MARKET = 24
        const val API_JOB = 26
        const val NETBOARD_BANNERS = 28
        const val MULTIPLE_BANNER_SIZES = 29
        const val RENTALCAR_MARKET = 30
        const val CAR_SELF_DECLARATION = 31
        const val MOBILE_HOME_REDESIGN = 32
        const val CLIENTSIDE_RECOMMENDATIONS = 33
        const val MC_REDESIGN = 36
        const val CAR_LEASING = 35
        const val BOAT_REDESIGN = 37
        const val INDUSTRIAL_MARKET_REDESIGN = 34
        const val MOTOR_REALESTATE_LOAN_LINK_VARIANT = 42
        const val REALESTATE_NEW_CONSTRUCTION_REDESIGN = 43

        const val SUPPORT_EASY_APPLY_PANEL_AND_RIBBON = 44
        const val ADINPUT_RICH_TEXT_WIDGET = 38
        const val PLOTS_AND_BUSINESS_PRICE_DATA_REDESIGN = 45
        const val REDESIGNED_MEDIA_LINKS = 40

        const val COMMON_AD_LINKS_DATA = 48

        const val ADSENSE_FOR_SHOPPING_BANNERS = 20

        const val REFURBISHED_ELECTRONICS_MARKET = 49

        const val CLAIMS_ON_ALL_MOBILITY_ADS = 50
    }

}

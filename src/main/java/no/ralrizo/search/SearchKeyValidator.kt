/*
 * Decides which SearchKey values a brand may use, optionally narrowed by namespace, and throws
 * IllegalSearchKeyException for a key outside that set. The lists are built once when the object
 * initializes, in a fixed order: active keys first, then their MOTOR subset minus
 * invalidDBASearchKeys, then that subset plus the recommerce keys. validate and the one-argument
 * isValidSearchKey both use BRAND and the key's own index namespace, and both end in searchKeys.
 */
package no.ralrizo.search

object SearchKeyValidator {

    /**
     * Read once when the object initializes. Every later check through validate uses this value.
     */
    @JvmField
    val BRAND = BrandManager.brand

    @JvmField
    val activeSearchKeys = SearchKey.entries.filterNot { it.isDeprecated }

    @JvmField
    val invalidDBASearchKeys = setOf(
        SearchKey.SEARCH_ID_BOAT_DOCK,
        SearchKey.SEARCH_ID_CAR_AGRI,
        SearchKey.SEARCH_ID_CAR_BUS,
        SearchKey.SEARCH_ID_CAR_TRUCK,
        SearchKey.SEARCH_ID_MC_SNOWMOBILE
    )

    @JvmField
    val recommerceSearchKeys = setOf(SearchKey.SEARCH_ID_BAP_ALL, SearchKey.SEARCH_ID_BAP_COMMON)

    @JvmField
    val dbaMobilitySearchKeys = activeSearchKeys
        .filter { it.index == Index.MOTOR }
        .filterNot { it in invalidDBASearchKeys }


    @JvmField
    val dbaSearchKeys = dbaMobilitySearchKeys + recommerceSearchKeys

    fun validate(searchKey: SearchKey) {
        if (!isValidSearchKey(searchKey)) {
            throw IllegalSearchKeyException(searchKey, BRAND, searchKey.index.namespace)
        }
    }

    fun isValidSearchKey(searchKey: SearchKey): Boolean {
        return isValidSearchKey(searchKey, BRAND, searchKey.index.namespace)
    }

    fun isValidSearchKey(searchKey: SearchKey, brand: Brand, namespace: Namespace? = null): Boolean {
        return searchKeys(brand, namespace).contains(searchKey)
    }

    // SEARCH_ID_ODIN is valid for every brand and namespace
    fun searchKeys(brand: Brand, namespace: Namespace?): List<SearchKey> {
        // The branches are tested in order. TORI gets recommerce keys whatever the namespace. DBA
        // or BLOCKET with a null or other namespace falls through to dbaSearchKeys. For example,
        // DBA with MOBILITY gives dbaMobilitySearchKeys plus SEARCH_ID_ODIN, and any other brand
        // gets every active key.
        return when {
            (brand == Brand.TORI) -> recommerceSearchKeys
            (brand == Brand.DBA || brand == Brand.BLOCKET) && namespace == Namespace.RECOMMERCE -> recommerceSearchKeys
            (brand == Brand.DBA || brand == Brand.BLOCKET) && namespace == Namespace.MOBILITY -> dbaMobilitySearchKeys
            (brand == Brand.DBA || brand == Brand.BLOCKET) -> dbaSearchKeys
            else -> activeSearchKeys
        } + SearchKey.SEARCH_ID_ODIN
    }
}

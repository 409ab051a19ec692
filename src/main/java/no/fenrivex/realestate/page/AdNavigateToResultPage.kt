package no.fenrivex.realestate.page

/**
 * Passes the query and sorting map on, without null values; a null query is forwarded as is.
 */
class AdNavigateToResultPage(private val actions: RealestateActions) : (String?, Map<String, List<String?>?>) -> Unit {
    override fun invoke(
        query: String?,
        sortingMap: Map<String, List<String?>?>
    ) {
        actions.navigateToResultPage(query, sortingMap.mapValues { it.value.orEmpty().filterNotNull() })
    }
}

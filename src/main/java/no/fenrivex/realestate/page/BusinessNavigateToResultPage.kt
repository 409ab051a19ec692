/*
 * Forwards a search query and a cleaned sorting map to navigateToResultPage.
 */
package no.fenrivex.realestate.page

class BusinessNavigateToResultPage(private val actions: RealestateActions) : (String?, Map<String, List<String?>?>) -> Unit {
    override fun invoke(
        query: String?,
        sortingMap: Map<String, List<String?>?>
    ) {
        // A null list becomes empty and null items are dropped, so ["price", null] gives
        // ["price"].
        actions.navigateToResultPage(query, sortingMap.mapValues { it.value.orEmpty().filterNotNull() })
    }
}

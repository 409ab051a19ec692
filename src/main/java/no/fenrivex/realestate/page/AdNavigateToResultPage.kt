package no.fenrivex.realestate.page

/**
 * Passes query and sorting map unchanged; a null query is forwarded as is.
 */
class AdNavigateToResultPage(private val actions: RealestateActions) : (String?, Map<String, List<String?>?>) -> Unit {
    override fun invoke(
        query: String?,
        sortingMap: Map<String, List<String?>?>
    ) {
        actions.navigateToResultPage(query, sortingMap)
    }
}

/*
 * Maps ad breadcrumbs to labelled clicks that open a result page under the shared search key, and
 * null data gives null.
 */
package no.fenrivex.breadcrumbs

data class BreadcrumbData(val label: String, val onClick: () -> Unit) {
    companion object {
        fun mapBreadcrumbList(adBreadcrumbsListData: AdBreadcrumbListData?, navigateToResultPage: (String, Map<String, List<String>>) -> Unit): List<BreadcrumbData>? =
            adBreadcrumbsListData?.breadcrumbs?.map { breadcrumb ->
                BreadcrumbData(breadcrumb.label) {
                    // associate keeps the last value of a duplicate key, so a=1, a=2 gives a to
                    // [2].
                    navigateToResultPage.invoke(adBreadcrumbsListData.searchKey, breadcrumb.parameters.associate { it.key to listOf(it.value) })
                }
            }
    }
}

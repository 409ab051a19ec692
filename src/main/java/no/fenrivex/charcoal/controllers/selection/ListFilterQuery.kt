/*
 * Exposes a wrapped SelectionData through SelectionDataInterface, and each getter reads the
 * wrapped data on every call.
 */
package no.fenrivex.charcoal.controllers.selection

data class ListFilterQuery(
    val data: SelectionData,
): SelectionDataInterface {
    override val ancestorIds: List<String>
        get() = data.ancestorIds
    override val id: String
        get() = data.id
    override val queryParameterData: QueryParameterData?
        get() = data.queryParameterData
    override val selectionTitle: String?
        get() = data.selectionTitle
    override val title: String
        get() = data.title
}

/*
 * Read-only selection shape, implemented by SelectionData and, through delegation, by
 * TreeFilterQuery.
 */
package no.fenrivex.charcoal.controllers.selection

interface SelectionDataInterface {
    val id: String
    val ancestorIds: List<String>
    val title: String
    val queryParameterData: QueryParameterData?
    val selectionTitle: String?
}

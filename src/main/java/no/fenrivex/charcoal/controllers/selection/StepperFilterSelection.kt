/*
 * Holds a stepper filter's chosen integer as a FilterSelection. It is either deserialized by
 * Jackson or built from SelectionData by the secondary constructor, which turns the number into a
 * single query.
 */
package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.charcoal.controllers.filter.BottomSheetFilterNavigationItem

class StepperFilterSelection(
    @JsonProperty override val ancestorIds: List<String>,
    @JsonProperty override val id: String,
    @JsonProperty override val selectionTitle: String,
    @JsonProperty override val contentDescription: String? = null,
    @JsonProperty override val topLevelId: String,
    @JsonProperty override val queries: List<Query>,
    @JsonProperty val stepperValue: Int
) : FilterSelection {

    override val navigationStack = mutableListOf<BottomSheetFilterNavigationItem>()

    override val isValid: Boolean
        get() = true

    /**
     * ancestorIds must be non-empty, because first() becomes topLevelId and throws on an empty
     * list. A null selectionTitle becomes an empty string, and a value of 3 yields Query(queryKey,
     * "3").
     */
    constructor(selectionData: SelectionData, queryKey: String, stepperValue: Int) :
        this(
            selectionData.ancestorIds,
            selectionData.id,
            selectionData.selectionTitle ?: "",
            null,
            selectionData.ancestorIds.first(),
            listOf(Query(queryKey, "$stepperValue")),
            stepperValue = stepperValue
        )
}

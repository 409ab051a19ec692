/*
 * Tracks filter selections in two maps keyed by selection id: awaiting holds the user's pending
 * edits and applied holds what the search uses. Adding or removing edits only the awaiting map and
 * signals selectionsUpdatedListener. applyAwaitingSelections copies valid awaiting entries into
 * applied and signals appliedSelectionsUpdatedListener. The other methods write to both maps
 * directly. The location persistence manager is told about additions, removals and clearing.
 */
package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty
import io.reactivex.subjects.BehaviorSubject

class FilterSelections(
    private val locationPersistenceManager: LocationPersistenceManager
) {

    @JsonProperty
    private var awaitingSelections: MutableMap<String, FilterSelection> = mutableMapOf()

    @JsonProperty
    private val appliedSelections: MutableMap<String, FilterSelection> = mutableMapOf()

    val selectionsUpdatedListener: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val appliedSelectionsUpdatedListener: BehaviorSubject<Boolean> = BehaviorSubject.create()

    fun selectionAdded(selection: FilterSelection) {
        addAwaitingSelections(selection)
        notifyAboutChangesInNotAppliedSelections()
    }

    fun selectionRemoved(selectionId: String) {
        awaitingSelections.remove(selectionId)
        removeSubSelectionsTo(selectionId)
        notifyAboutChangesInNotAppliedSelections()
    }

    /**
     * Drops every awaiting selection that lists selectionId among its ancestors, so removing a
     * parent also removes its descendants.
     */
    private fun removeSubSelectionsTo(selectionId: String) {
        awaitingSelections = awaitingSelections
            .filter { selectionId !in it.value.ancestorIds }
            .toMutableMap()
    }

    /**
     * Drops awaiting selections that are ancestors of the new one, so a parent and its child are
     * never both pending.
     */
    private fun removeAncestorsTo(selection: FilterSelection) {
        awaitingSelections = awaitingSelections
            .filterValues { selection.ancestorIds.contains(it.id).not() }
            .toMutableMap()
    }

    /**
     * Order matters: siblings are cleared for select-all, then ancestors, and then the selection
     * is stored, replacing any entry with the same id.
     */
    private fun addAwaitingSelections(selection: FilterSelection) {
        if (selection.selectAll) removeEverySubSelection(selection)
        removeAncestorsTo(selection)
        awaitingSelections[selection.id] = selection
        locationPersistenceManager.persistLocation(selection)
    }

    /**
     * With ancestorIds [a, b] the parent is b, and every awaiting entry under b except this one is
     * removed. Empty ancestorIds makes last() throw.
     */
    private fun removeEverySubSelection(selection: FilterSelection) {
        val id = selection.id
        val parentId = selection.ancestorIds.last()
        awaitingSelections = awaitingSelections
            .filter { (_, selection) -> selection.id == id || parentId !in selection.ancestorIds }
            .toMutableMap()
    }

    fun removeAppliedFilter(ids: List<String>) {
        ids.forEach {
            appliedSelections.remove(it)
            awaitingSelections.remove(it)
            locationPersistenceManager.removeLocation(it)
        }
        appliedSelectionsUpdatedListener.onNext(true)
    }

    fun removeFiltersWithQuery(queryNames: List<String>) {
        // Removes, from both maps, each selection that has any query whose key is in queryNames.
        appliedSelections.entries.removeAll { selection ->
            selection.value.queries.any { queryNames.contains(it.key) }
        }
        awaitingSelections.entries.removeAll { selection ->
            selection.value.queries.any { queryNames.contains(it.key) }
        }
        appliedSelectionsUpdatedListener.onNext(true)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : FilterSelection> getSelection(id: String): T? {
        // Awaiting wins over applied. The cast is unchecked, so a wrong T only fails where the
        // result is used.
        return (awaitingSelections[id] as? T) ?: (appliedSelections[id] as? T)
    }

    private fun notifyAboutChangesInNotAppliedSelections() {
        selectionsUpdatedListener.onNext(true)
    }

    override fun toString(): String {
        return awaitingSelections.toString()
    }

    fun forEachQuery(lambda: (key: String, value: String) -> Unit) {
        // Only applied selections are visited, so pending edits never reach the query.
        appliedSelections.values.map { it.queries }.forEach { query ->
            query.forEach { lambda.invoke(it.key, it.value) }
        }
    }

    fun filterIsSelected(id: String) = awaitingSelections.containsKey(id)

    fun anySelectionsNotApplied() = awaitingSelections != appliedSelections

    fun hasSelectedSubFilters(parentId: String): Boolean {
        return awaitingSelections.values.any { parentId in it.ancestorIds }
    }

    fun getAppliedSelections(topLevelId: String): List<FilterSelection> =
        appliedSelections.values.filter { it.topLevelId == topLevelId }

    fun getAppliedSelections(): List<FilterSelection> = appliedSelections.values.toList()

    /**
     * The early return avoids a signal when nothing changed. Invalid entries are dropped, and
     * awaiting becomes a copy so later edits leave applied untouched.
     */
    fun applyAwaitingSelections() {
        if (appliedSelections == awaitingSelections) return
        appliedSelections.clear()
        appliedSelections.putAll(
            awaitingSelections
                .filterValues { it.isValid }
        )
        awaitingSelections = HashMap(appliedSelections)
        appliedSelectionsUpdatedListener.onNext(true)
    }

    fun applySelection(filterSelection: FilterSelection) {
        applySelections(listOf(filterSelection))
    }

    /**
     * Writes both maps directly with no validity check and no location persistence, and passes
     * reloadSearch on to listeners.
     */
    fun applySelections(filterSelections: List<FilterSelection>, reloadSearch: Boolean = true) {
        filterSelections.forEach {
            appliedSelections[it.id] = it
            awaitingSelections[it.id] = it
        }
        appliedSelectionsUpdatedListener.onNext(reloadSearch)
    }

    fun clear() {
        appliedSelections.clear()
        awaitingSelections.clear()
        locationPersistenceManager.clearLocations()
        appliedSelectionsUpdatedListener.onNext(true)
    }
}

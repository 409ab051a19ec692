/*
 * Holds one form widget's values, metadata and lock flag, along with a map of child widget data
 * keyed by child id, and works out the widget's validation errors. update stores the parent's
 * data, then gives each child its slice, taken from the first map in the value and metadata lists.
 * validate fills localViolations from WidgetInputValidator and apiViolations from a "violations"
 * list in the metadata, then recurses into each child whose id appears in both the model's
 * children and the child map. prioritizedViolation and resolveErrorMessage read these lists,
 * putting local errors ahead of API errors. A child gets data only if it was registered through
 * addChildData before update runs.
 */
package no.fenrivex.adinput.ad.editor.widget.data

import android.content.Context

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.WidgetType.IMAGES
import no.fenrivex.adinput.ad.editor.widget.WidgetType.TREESELECT
import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.adinput.ad.editor.widget.validation.Violation
import no.fenrivex.adinput.ad.editor.widget.validation.WidgetInputValidator
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.DynamicValue
import no.fenrivex.adinput.ad.model.LockedField
import no.fenrivex.android.AppEnvironment

open class DynamicWidgetData(
    @field:JsonProperty val widgetId: String,
    @field:JsonProperty val widgetType: WidgetType
) {

    var values: Any? = null
    var metadata: Any? = null
    var dynamicValue: DynamicValue? = null
    var isLocked = false

    val childWidgetsData = mutableMapOf<String, DynamicWidgetData>()
    val localViolations = mutableListOf<Violation>()
    val apiViolations = mutableListOf<Violation>()

    /**
     * Chosen once, from widgetType, when the object is built.
     */
    open val widgetState: AdInputWidgetState = when (widgetType) {
        IMAGES -> ImageWidgetState()
        TREESELECT -> TreeSelectWidgetState()
        else -> AdInputWidgetState()
    }

    /**
     * Depth-first search: this widget's first local violation, else its first API violation, else
     * the first child in map iteration order whose own prioritized violation is non-null.
     */
    val prioritizedViolation: Violation?
        get() {
            return when {
                localViolations.isNotEmpty() -> localViolations[0]
                apiViolations.isNotEmpty() -> apiViolations[0]
                else -> {
                    for ((_, value) in childWidgetsData) {
                        if (value.prioritizedViolation != null) {
                            return value.prioritizedViolation
                        }
                    }
                    null
                }
            }
        }

    /**
     * Returns values when it is a String and an empty string when it is null. Any other type
     * throws in debug builds and falls through to the empty string in other builds.
     */
    val stringValue: String
        get() {
            values?.let { values ->
                if (values is String) {
                    return values
                } else throwContentException()
            }
            return ""
        }

    open fun update(values: Any?, dynamicValue: DynamicValue?, metadata: Any?, lockedFields: List<LockedField>) {

        this.values = values
        this.dynamicValue = dynamicValue
        this.metadata = metadata
        isLocked = WidgetUtils.isLocked(widgetId, null, lockedFields)

        // Only children already added through addChildData receive data here.
        childWidgetsData.entries.forEach { childRelationship ->
            val childId = childRelationship.key
            val childWidgetData = childRelationship.value

            // values is cast with as, so non-null values must be a List, while metadata uses as?,
            // so a non-list metadata gives the child null.
            childWidgetData.values = values?.let { values -> extractChildData(childId, childWidgetData.widgetType, values as List<*>) }
            childWidgetData.metadata = metadata?.let { metadata -> extractChildData(childId, childWidgetData.widgetType, metadata as? List<*>) }
            childWidgetData.isLocked = WidgetUtils.isLocked(childId, widgetId, lockedFields)
        }

    }

    /**
     * Removing before putting moves a replaced child to the end of the map's insertion order,
     * which changes which child prioritizedViolation reaches first. Passing null just removes the
     * child.
     */
    fun addChildData(id: String, data: DynamicWidgetData?) {
        childWidgetsData.remove(id)
        if (data != null) childWidgetsData[id] = data
    }

    /**
     * Reaches direct children only, not grandchildren.
     */
    fun applyViolations(enable: Boolean) {
        widgetState.violationsEnabled = enable
        childWidgetsData.values.forEach { dwd -> dwd.widgetState.violationsEnabled = enable }
    }

    /**
     * Example: the field had a local "required" violation plus API violations. The user types a
     * value, so the local list becomes empty and the API list is cleared. If a local violation
     * remains, or there never was one, the API violations stay.
     */
    fun validateDirty(model: AdInputWidgetModel, updatedValue: Any?) {
        // Keep existing local violations and validate again to check if violation still exists
        val actSingleValueExistingViolation = this.localViolations.isNotEmpty()
        validate(model, true, updatedValue, false)
        val actSingleValueLocalViolation = this.localViolations.isNotEmpty()
        // Remove all API violations once the local violation is resolved
        if (actSingleValueExistingViolation && !actSingleValueLocalViolation) this.apiViolations.clear()
    }

    /**
     * Passes no dirty value, so the validator works from the stored data.
     */
    fun validate(model: AdInputWidgetModel, dirtyEditor: Boolean, ignoreApiViolations: Boolean) {
        validate(model, dirtyEditor, null, ignoreApiViolations)
    }

    /**
     * Each child is validated with its own stored values as the dirty values and with the same
     * dirty and ignore flags.
     */
    @Suppress("UNCHECKED_CAST")
    private fun validate(model: AdInputWidgetModel, dirtyEditor: Boolean, dirtyValues: Any?, ignoreApiViolations: Boolean) {

        // Cleared on every run so repeated validation does not pile up violations. TREESELECT
        // widgets never get local violations, so their errors come only from the metadata.
        this.localViolations.clear()
        if (widgetType != TREESELECT) {
            WidgetInputValidator.validate(model, this, dirtyValues)?.let { violation -> localViolations.add(violation) }
        }

        // Collect API violations only if not dirty
        if (!dirtyEditor) {
            // Clear API violations to avoid duplicates
            this.apiViolations.clear()
            // API violations are read only when the metadata is a Map and there is no local
            // violation, so a local error hides the API errors. A parent whose metadata is still
            // the raw list gets none.
            metadata?.let { metadata ->
                if (metadata is Map<*, *> && localViolations.isEmpty()) {
                    when (widgetType) {
                        // Each tree entry maps a node id to a map holding "violations" and
                        // "label". Each node with at least one message adds one violation, using
                        // its first message.
                        TREESELECT -> {
                            (metadata as Map<String, Any?>).entries.forEach { entry ->
                                val map = entry.value as Map<String, Any?>
                                val errorKey = map["violations"] as? List<String>
                                errorKey?.firstOrNull()?.let {
                                    Violation(
                                        widgetType = TREESELECT,
                                        id = entry.key,
                                        label = map["label"] as String?
                                    ).apply {
                                        errorMessage = it
                                    }.also { violation -> apiViolations.add(violation) }
                                }
                            }
                        }
                        else -> {
                            // Non-tree widgets take the first message of the top-level
                            // "violations" list and use the model's label.
                            val errorKey = (metadata as Map<String, Any?>)["violations"] as? List<String>
                            errorKey?.firstOrNull()?.let {
                                Violation(
                                    widgetType = this.widgetType,
                                    id = widgetId,
                                    label = model.label
                                ).apply {
                                    errorMessage = it
                                }.also { violation -> apiViolations.add(violation) }
                            }
                        }
                    }
                }
            }
        } else if (ignoreApiViolations) {
            // Remove all API violations after editing the field
            this.apiViolations.clear()
        }
        // Recursive validation of child widgets
        model.children.forEach { childRelationship ->
            childWidgetsData[childRelationship.id]?.let { childData ->
                childData.validate(childRelationship, dirtyEditor, childData.values, ignoreApiViolations)
            }
        }
    }

    /**
     * Looks only at this widget's own lists, unlike prioritizedViolation, which descends into
     * children.
     */
    fun resolveErrorMessage(context: Context): String? {
        return when {
            localViolations.isNotEmpty() -> localViolations[0].resolveErrorMessage(context)
            apiViolations.isNotEmpty() -> apiViolations[0].resolveErrorMessage(context)
            else -> null
        }
    }

    /**
     * Uses only the first element of the list, as a map. A TREESELECT child gets that whole map,
     * while other children get the entry under their id. Example: for data [{"a":1,"b":2}], a
     * non-tree child "b" gets 2. A null or empty list, or a first element that is not a map, gives
     * null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun extractChildData(childId: String, childType: WidgetType, data: List<*>?): Any? {
        val childData = data?.firstOrNull() as? MutableMap<String, Any?>
        return childData?.let { map -> if (childType == TREESELECT) map else map[childId] }
    }

    /**
     * In non-debug builds this returns without doing anything.
     */
    private fun throwContentException() {
        if (AppEnvironment.isDebug()) {
            error("Widget is requesting unexpected type. Please check response data format.")
        }
    }

    /**
     * Equality compares only values, metadata and isLocked. Id, type, children and violations are
     * ignored, so two different widgets holding the same data compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DynamicWidgetData

        if (values != other.values) return false
        if (metadata != other.metadata) return false
        if (isLocked != other.isLocked) return false

        return true
    }

    /**
     * Hashes the same three fields that equals compares, so equal objects give equal hashes.
     */
    override fun hashCode(): Int {
        var result = values?.hashCode() ?: 0
        result = 31 * result + (metadata?.hashCode() ?: 0)
        result = 31 * result + isLocked.hashCode()
        return result
    }

    override fun toString(): String {
        return "DynamicWidgetData(widgetId='$widgetId', values=$values)"
    }

}

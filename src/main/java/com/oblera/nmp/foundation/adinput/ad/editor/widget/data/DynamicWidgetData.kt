/*
 * Holds one ad input widget's raw values and metadata, its lock state and its child widgets' data,
 * and validates it against a widget model. update stores the parent's data and pushes a slice of
 * it down to each registered child. validate rebuilds local violations from the input validator
 * and, when the editor is not dirty, API violations parsed from the metadata, then recurses into
 * the children. getPrioritizedViolation and resolveErrorMessage read these lists back, preferring
 * local violations over API ones. Children must be registered with addChildData before update can
 * fill them.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.data

import android.content.Context

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.ad.editor.widget.validation.Violation
import com.oblera.nmp.foundation.adinput.ad.editor.widget.validation.WidgetInputValidator
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.DynamicValue
import com.oblera.nmp.foundation.adinput.admodel.model.LockedField

import no.fenrivex.android.AppEnvironment

open class DynamicWidgetData(
    @field:JsonProperty val widgetId: String,
    @field:JsonProperty val widgetType: WidgetType
) {

    var values: Any? = null

    var metadata: Any? = null
    var dynamicValue: DynamicValue? = null
    var isLocked: Boolean = false
    var attributePredictions: Map<String, String> = mapOf()
    /**
     * Fixed at construction from widgetType; images and tree selects get their own state classes.
     */
    open val widgetState: AdInputWidgetState = when (widgetType) {
        WidgetType.IMAGES -> ImageWidgetState()
        WidgetType.TREESELECT -> TreeSelectWidgetState()
        else -> AdInputWidgetState()
    }
    val childWidgetsData: MutableMap<String, DynamicWidgetData> = mutableMapOf()
    val localViolations: MutableList<Violation> = mutableListOf()
    val apiViolations: MutableList<Violation> = mutableListOf()

    /**
     * Null values give "". A non-string value throws in debug builds and gives "" otherwise.
     */
    val stringValue: String
        get() = values?.let {
            when (it) {
                is String -> it
                else -> {
                    throwContentException()
                    ""
                }
            }
        } ?: ""

    open fun update(
        values: Any?,
        dynamicValue: DynamicValue?,
        metadata: Any?,
        lockedFields: List<LockedField>,
        attributePredictions: Map<String, String>
    ) {
        this.values = values
        this.dynamicValue = dynamicValue
        this.metadata = metadata
        isLocked = isLocked(widgetId, null, lockedFields)
        updateAttributePredictions(attributePredictions)
        // Values must be a List whenever children exist; metadata that is not a list leaves each
        // child's metadata null. Each child's lock is looked up with this widget's id as parent.
        childWidgetsData.forEach { (childId, childData) ->
            childData.values = values?.let { extractChildData(childId, childData.widgetType, it as List<*>) }
            childData.metadata = metadata?.let { extractChildData(childId, childData.widgetType, it as? List<*>) }
            childData.isLocked = isLocked(childId, widgetId, lockedFields)
        }
    }

    fun addChildData(id: String, data: DynamicWidgetData?) {
        // Passing null removes any existing child under id without replacing it.
        childWidgetsData.remove(id)
        data?.let { childWidgetsData.put(id, data) }
    }

    fun applyViolations(enable: Boolean) {
        widgetState.violationsEnabled = enable
        childWidgetsData.forEach { it.value.widgetState.violationsEnabled = enable }
    }

    fun validateDirty(model: AdInputWidgetModel, updatedValue: Any?) {
        val hadViolations: Boolean = localViolations.isNotEmpty()
        validate(model, true, updatedValue, false)
        val localViolationNotFixed: Boolean = localViolations.isEmpty()
        // Clears API violations only when this edit removed the last local violation, so a fixed
        // field stops showing stale server errors.
        if (hadViolations && localViolationNotFixed) {
            apiViolations.clear()
        }
    }

    fun validate(model: AdInputWidgetModel, dirtyEditor: Boolean, ignoreApiViolations: Boolean): Unit =
        validate(model, dirtyEditor, null, ignoreApiViolations)

    fun validate(
        model: AdInputWidgetModel,
        dirtyEditor: Boolean,
        dirtyValues: Any?,
        ignoreApiViolations: Boolean
    ) {
        localViolations.clear()
        // Tree selects never get local violations, only API ones.
        if (widgetType != WidgetType.TREESELECT) {
            WidgetInputValidator.validate(model, this, dirtyValues)?.let(localViolations::add)
        }
        // Outside dirty editing, API violations are rebuilt from metadata, but only when there are
        // no local violations. During dirty editing they are kept unless ignoreApiViolations is
        // set.
        if (!dirtyEditor) {
            apiViolations.clear()
            if (localViolations.isEmpty()) {
                metadata?.let {
                    if (it is Map<*, *>) {
                        // Tree select metadata maps each child id to a map with a "violations"
                        // list and a "label". Each child with a message yields one violation
                        // carrying its first message.
                        val violations = if (widgetType == WidgetType.TREESELECT) {
                            @Suppress("UNCHECKED_CAST")
                            (it as Map<String, Any?>)
                                .mapNotNull { (childId, value) ->
                                    @Suppress("UNCHECKED_CAST")
                                    val childViolations: List<String>? =
                                        ((value as Map<String, Any?>)["violations"] as? List<String>)
                                    childViolations?.firstOrNull()?.let {
                                        Violation(
                                            widgetType,
                                            childId,
                                            value["label"] as String?
                                        ).apply { errorMessage = it }
                                    }
                                }
                        } else {
                            // For other widgets, metadata {"violations": ["Too short", "Empty"]}
                            // yields one violation with message "Too short" and the model's label.
                            @Suppress("UNCHECKED_CAST")
                            (it as Map<String, Any?>)["violations"]
                                ?.let { it as? List<String> }
                                ?.let { it.firstOrNull() }?.let {
                                    listOf(
                                        Violation(
                                            widgetType,
                                            widgetId,
                                            model.label
                                        ).apply { errorMessage = it }
                                    )
                                }
                        }
                        violations?.forEach { apiViolations.add(it) }
                    }
                }
            }
        } else if (ignoreApiViolations) {
            apiViolations.clear()
        }
        // Each child validates with its own values as dirty values; model children without
        // registered data are skipped.
        model.children.forEach {
            childWidgetsData[it.id]?.let { childData ->
                childData.validate(it, dirtyEditor, childData.values, ignoreApiViolations)
            }
        }
    }

    /**
     * Order: first local, then first API, then depth-first the first child with any violation, in
     * registration order because mutableMapOf keeps insertion order.
     */
    fun getPrioritizedViolation(): Violation? =
        when {
            localViolations.isNotEmpty() -> localViolations[0]
            apiViolations.isNotEmpty() -> apiViolations[0]
            else -> {
                childWidgetsData.entries.firstNotNullOfOrNull {
                    it.value.getPrioritizedViolation()
                }
            }
        }

    /**
     * Unlike getPrioritizedViolation, this never looks at children.
     */
    fun resolveErrorMessage(context: Context): String? =
        when {
            localViolations.isNotEmpty() -> localViolations[0].resolveErrorMessage(context)
            apiViolations.isNotEmpty() -> apiViolations[0].resolveErrorMessage(context)
            else -> null
        }

    fun updateAttributePredictions(attributePredictions: Map<String, String>?) {
        // A null or empty map keeps the previous predictions.
        if (attributePredictions != null && attributePredictions.isNotEmpty()) {
            this.attributePredictions = attributePredictions
        }
    }

    // Child values live in the first map of the list; tree selects take the whole map.
    @Suppress("UNCHECKED_CAST")
    fun extractChildData(childId: String, childType: WidgetType, data: List<*>?): Any? {
        val firstChildItem: Map<String, Any?>? =
            data?.let { if (it.isNotEmpty()) it[0] as? MutableMap<String, Any?> else null }
        return when {
            // For data [{"price": 100}] and child "price", a normal child gets 100 while a tree
            // select gets the whole map. An empty list or a first item that is not a map gives
            // null.
            firstChildItem != null -> if (childType == WidgetType.TREESELECT) firstChildItem else firstChildItem[childId]
            else -> null
        }
    }

    fun throwContentException() {
        // In release builds this returns silently, so callers fall back to their defaults.
        if (AppEnvironment.isDebug()) {
            throw IllegalStateException("Widget is requesting unexpected type. Please check response data format.")
        }
    }

    fun isLocked(widgetId: String, parentId: String?, lockedFields: List<LockedField>): Boolean {
        lockedFields.forEach { lockedField ->
            if (parentId?.equals(lockedField.name) == true && widgetId == lockedField.childName) {
                return true
            } else if (widgetId == lockedField.name && lockedField.childName == null) {
                return true
            }
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Subclasses never equal the base class.
        if (other?.javaClass != javaClass) return false
        other as DynamicWidgetData
        // Only values, metadata and isLocked count toward equality. Widgets with different ids,
        // violations or children still compare equal.
        if (values != other.values) return false
        if (metadata != other.metadata) return false
        if (isLocked != other.isLocked) return false
        return true
    }

    override fun hashCode(): Int {
        var result = values?.hashCode() ?: 0
        result = 31 * result + (metadata?.hashCode() ?: 0)
        result = 31 * result + isLocked.hashCode()
        return result
    }

    override fun toString(): String =
        "DynamicWidgetData(widgetId='$widgetId', values=$values)"
}

/*
 * Drives a RecyclerView form of ad-input widgets built from sections of widget models, with one
 * extra proceed row after the visible widgets. Call buildFormWithoutValues first: it fills the
 * model map, the section boundaries, the dependency graph and empty DynamicWidgetData. Then
 * updateAllWidgetsWithValues sets the editor, refreshes each widget's data from it and recomputes
 * which widgets are visible. Edits arrive through onValuesChanged. There they are committed to the
 * editor, folded back into widgetData, and they trigger a visibility recompute, a proceed-row
 * refresh, and either a sweep over on-screen widget views or a refresh of dependent widgets only.
 * Item positions come from visibleWidgetPositions, a position-to-id map rebuilt whenever
 * visibility is recomputed.
 */
package com.oblera.nmp.foundation.adinput.ad.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.ComplexWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.ImageWidgetState
import com.oblera.nmp.foundation.adinput.ad.imageeditor.ImagesWidget
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditor
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetSection
import com.oblera.nmp.foundation.adinput.admodel.model.DynamicValue
import com.oblera.nmp.foundation.adinput.admodel.model.LockedField
import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.getListPreferredItemHeight
import no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter

/**
 * Serves as the list adapter, as the bridge widgets query for enabled state, values and
 * dependencies, as their change listener, and as the source for section separator decoration.
 */
class AdInputEditorAdapter(
    context: Context,
    private val presenter: AdInputEditorPresenter,
    private val widgetMapper: WidgetMapper
) : RecyclerView.Adapter<ViewHolder>(), WidgetBridge, WidgetValueChangeListener, SeparatorDecorationAdapter {

    /**
     * Read by isWidgetEnabled, onValuesChanged and the data refresh paths, so it must be assigned,
     * for example by updateAllWidgetsWithValues, before any of them runs.
     */
    lateinit var editor: AdInputEditor
    /**
     * Assigned only in onAttachedToRecyclerView; refreshProceedView, scrollToWidget,
     * refreshWidgetById and the view sweeps need the adapter to be attached first.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Becomes true after a commit made while the editor cannot auto-save, and false again on a
     * manual save; it is passed to each widget's validate call.
     */
    private var apiViolationsDisabled = false

    /**
     * Visible widgets fill positions 0 to size-1 with no gaps, so the proceed row sits at size;
     * with 3 visible widgets it is at 3 and getItemCount is 4.
     */
    val proceedViewPosition get() = visibleWidgetPositions.size

    // A "Visible" widget is a widget whose value is interesting
    // To be clear, this means an adinput widget,
    // I.e. it does not include the Proceed view
    private val visibleWidgetPositions = mutableMapOf<Int, String>()
    /**
     * Holds top-level section widgets only; children of complex widgets are reached through
     * findChildById. It is replaced as a whole by buildFormWithoutValues, and mutableMapOf keeps
     * insertion order, which fixes the order of positions.
     */
    private var widgetModelsMap = emptyMap<String, AdInputWidgetModel>()
    /**
     * Inverse dependency graph keyed by the id depended on. A widget "b" whose exclDependencies
     * has key "a" gives {"a": {"b"}}. It is not cleared when the form is rebuilt.
     */
    private val widgetDependencies = mutableMapOf<String, MutableSet<String>>()

    /**
     * Minimum height applied to each generic widget in onCreateViewHolder.
     */
    private val itemMinHeight = context.theme.getListPreferredItemHeight(context)
    /**
     * Ids of the first and last widget of each non-empty section; a one-widget section puts the
     * same id in both sets.
     */
    private val sectionStartIds = mutableSetOf<String>()
    private val sectionEndIds = mutableSetOf<String>()
    /**
     * Ids whose section divider is suppressed, managed by onWidgetSelfVisibilityChanged and read
     * by showSectionDivider.
     */
    private val sectionDecorationBlacklist = mutableSetOf<String>()

    /**
     * Keyed by top-level widget id; data for the children of complex widgets lives inside each
     * entry's childWidgetsData. Entries survive form rebuilds.
     */
    val widgetData = mutableMapOf<String, DynamicWidgetData>()

    init {
        // getItemId derives ids from widget ids, so holders can stay matched to their widget
        // across notifyDataSetChanged.
        setHasStableIds(true)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // PROCEED_VIEW_TYPE equals the number of WidgetType values, so it never equals a widget
        // type ordinal.
        if (viewType == PROCEED_VIEW_TYPE) {
            val view = layoutInflater.inflate(R.layout.adinput_proceedwidget, parent, false) as ViewGroup
            return ProceedViewHolder(view).also {
                it.attachAdapter(this)
            }
        }

        // View types are WidgetType ordinals, mapped back here by indexing the values array.
        val widgetType = getWidgetType(viewType)
        return when (widgetType) {
            WidgetType.IMAGES -> {
                // IMPORTANT:
                // This should always be inflated without a wrapping container!
                // The adinput_imageswidget is processed differently than other layouts
                val view = layoutInflater.inflate(R.layout.adinput_imageswidget, parent, false) as ViewGroup
                // ImageWidgetHolder casts the inflated root itself to ImagesWidget, which is why
                // this layout has no container around it.
                ImageWidgetHolder(view)
            }
            else -> {
                // The container holds at most one widget, at child index 0, which is where
                // GenericWidgetViewHolder reads it back.
                val view = layoutInflater.inflate(R.layout.adinput_widget_container, parent, false) as ViewGroup
                val widget = widgetMapper.createWidget(view, getWidgetType(viewType)).also {
                    if (it is AdInputWidget) {
                        it.minimumHeight = itemMinHeight
                        // Keeps the widget's own horizontal padding and replaces only the top and
                        // bottom with the small padding dimension.
                        val padding = it.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_small)
                        it.setPadding(
                            it.paddingLeft,
                            padding,
                            it.paddingRight,
                            padding
                        )
                        // With these set, the widget can ask this adapter for enabled state and
                        // values, and its edits reach onValuesChanged.
                        it.widgetBridge = this
                        it.setChangeListener(this)
                    }
                }
                // Any other result is not added, so the container stays empty and
                // GenericWidgetViewHolder.updateWidget does nothing for it.
                if (widget is AdInputWidget) {
                    view.addView(widget)
                }

                return GenericWidgetViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is ProceedViewHolder) {
            // Rebinding the proceed row always refreshes it with validation, including rebinds
            // requested by refreshProceedView(false).
            holder.refresh(true)
        } else {
            // Looks up the widget id for the position and then its model; when either is missing,
            // the holder is left unbound.
            val widgetId = visibleWidgetPositions[position]
            val widgetModel = widgetModelsMap[widgetId]
            if (widgetModel != null) {
                when (holder) {
                    is ImageWidgetHolder -> {
                        holder.updateWidget(widgetModel)
                    }

                    is GenericWidgetViewHolder -> {
                        holder.updateWidget(widgetModel)
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == proceedViewPosition) {
            return PROCEED_VIEW_TYPE
        }
        val widgetId = visibleWidgetPositions[position]
        // We will use unknown widget type for unmapped
        val widgetModel = widgetModelsMap[widgetId]
        // Returns the type ordinal, or -1 when the position has no id or the id has no model.
        return widgetModel?.widgetType?.let { toViewType(it) } ?: -1
    }

    override fun getItemId(position: Int): Long {
        if (position == proceedViewPosition) {
            return PROCEED_VIEW_ID
        }
        // Hash of the widget id; 0 when the position has no id.
        return visibleWidgetPositions[position]?.hashCode()?.toLong() ?: 0L
    }

    override fun getItemCount(): Int {
        // +1 for proceed widget
        return visibleWidgetPositions.size + 1
    }

    /**
     * Resolves top-level and child models alike. Unknown or hidden widgets are disabled. A complex
     * widget is disabled if it has an empty child list or if no child is enabled, checked
     * recursively. After that, a widget with no exclusive dependencies is enabled.
     */
    override fun isWidgetEnabled(widgetId: String): Boolean {
        val widgetModel = findAdInputWidgetModelById(widgetId)
            ?: return false

        // Hidden widgets are never shown
        if (widgetModel.hidden) {
            return false
        }

        // Complex widgets are only active if any children are active
        if (widgetModel.widgetType == WidgetType.COMPLEX) {
            val children = widgetModel.children
            if (children != null && children.isEmpty()) {
                return false
            }

            if (children.none { isWidgetEnabled(it.id) }) {
                return false
            }
        }

        if (widgetModel.exclDependencies.isNullOrEmpty()) {
            return true
        }

        // Any single match is enough. With {"category": ["car", "boat"]} the widget is enabled
        // when the editor holds "car" or "boat" under "category".
        with(widgetModel.exclDependencies!!) {
            for (dependency in this) {
                for (value in dependency.value) {
                    if (editor.containsValueForKey(dependency.key, value)) {
                        return true
                    }
                }
            }
        }

        // Hide widget if dependencies are not satisfied
        return false
    }

    /**
     * Checks top-level data first, then searches the child data of complex widgets depth-first;
     * the first match wins, and null means no data exists for the id.
     */
    override fun getWidgetValues(widgetId: String): Any? {
        widgetData[widgetId]?.let {
            return it.values
        }

        for (dynamicWidgetData in widgetData.values) {
            if (dynamicWidgetData.widgetType.isComplex()) {
                val data = getChildWidgetData(widgetId, dynamicWidgetData)
                if (data != null) {
                    return data.values
                }
            }
        }
        return null
    }

    /**
     * Recurses only into children whose type is complex, returning the first child entry whose id
     * matches.
     */
    private fun getChildWidgetData(widgetId: String, dynamicWidgetData: DynamicWidgetData): DynamicWidgetData? {
        for ((childId, childData) in dynamicWidgetData.childWidgetsData) {
            if (childId == widgetId) {
                return childData
            } else {
                if (childData.widgetType.isComplex()) {
                    getChildWidgetData(widgetId, childData)?.let { return it }
                }
            }
        }
        return null
    }

    /**
     * Goes through onValuesChanged with null values and zero delay, so clearing commits and
     * refreshes like a user edit. Child ids are not in widgetModelsMap, so calls for them do
     * nothing.
     */
    override fun clearWidgetValues(widgetId: String) {
        widgetModelsMap[widgetId]?.let {
            onValuesChanged(it, null, 0)
        }
    }

    /**
     * Rebuilds section boundaries and the model map. Dependencies are registered for every widget,
     * and empty data is created only for ids that have none, so values from an earlier build are
     * kept.
     */
    fun buildFormWithoutValues(sections: List<AdInputWidgetSection>) {
        sectionStartIds.clear()
        sectionEndIds.clear()
        sectionDecorationBlacklist.clear()
        val modelsMapBuilder = mutableMapOf<String, AdInputWidgetModel>()
        for ((sectionIndex, section) in sections.withIndex()) {
            for (widgetModel in section.widgets) {
                // Keep available dependencies
                widgetModel.exclDependencies?.forEach {
                    addDependency(widgetModel.id, it.key)
                }

                modelsMapBuilder[widgetModel.id] = widgetModel

                // Only add empty data if it does not exist already
                if (widgetData[widgetModel.id] == null) {
                    widgetData[widgetModel.id] = createEmptyWidgetData(widgetModel)
                }
            }
            // Records the first and last ids of each non-empty section for showSectionDivider and
            // onWidgetSelfVisibilityChanged.
            if (sectionIndex < sections.size && section.widgets.isNotEmpty()) {
                sectionStartIds.add(section.widgets.first().id)
                sectionEndIds.add(section.widgets.last().id)
            }
        }
        // Published only after all sections are processed.
        this.widgetModelsMap = modelsMapBuilder
    }

    /**
     * Turns on violations for every top-level data entry, then asks for a view sweep, which runs
     * only under maybeRefreshVisibleWidgets' conditions.
     */
    fun enableAllViolations() {
        for (data in widgetData) {
            data.value.applyViolations(true)
        }
        maybeRefreshVisibleWidgets()
    }

    /**
     * Linear scans. A direct id returns its own position. A child id returns the position of a
     * visible top-level model that contains it. Otherwise the result is NO_POSITION.
     */
    private fun getPositionOfWidget(widgetId: String): Int {
        for ((key, value) in visibleWidgetPositions) {
            if (value == widgetId) {
                return key
            }
        }

        val visibleModels = widgetModelsMap.values.filter { visibleWidgetPositions.containsValue(it.id) }

        for (model in visibleModels) {
            // If we have a visible parent of the child, return the parent position
            // If the parent is invisible, we will exit at the end and return NO_POSITION
            if (model.findChildById(widgetId) != null) {
                // Now find the position fo the parent
                for ((key, value) in visibleWidgetPositions) {
                    if (value == model.id) {
                        return key
                    }
                }
            }
        }

        // Not found, we will return not valid position
        return NO_POSITION
    }

    /**
     * Refreshes the dependants of this id. If it has none, it refreshes the dependants of any of
     * its children instead. For example, when complex "address" changes and "x" depends on its
     * child "zip", "x" is refreshed. refreshChildWidgets calls back here, so chains propagate.
     */
    override fun notifyDependentWidgetChanged(widgetId: String) {
        // Go through ALL widgets that have a existing redrawable dependencies with this ID
        if (widgetDependencies.containsKey(widgetId)) {
            widgetDependencies[widgetId]?.let { dependants ->
                for (dependantWidgetId in dependants) {
                    // We have a dependant of our current widget id, lets check
                    // if this is satisfied or not after value change
                    refreshWidgetById(dependantWidgetId)
                }
            }
        } else if (!widgetDependencies.isEmpty()) {
            // Cover the case of our changed widget being a parent of one of the dependents,
            // refresh anything that depends on child of widget.
            findAdInputWidgetModelById(widgetId)
                ?.takeIf { !it.children.isNullOrEmpty() }
                ?.let { widgetModel ->
                    widgetDependencies.forEach { dependentWidget ->
                        widgetModel
                            .findChildById(dependentWidget.key)
                            ?.let { child ->
                                widgetDependencies[child.id]?.let { dependants ->
                                    for (dependantWidgetId in dependants) {
                                        refreshWidgetById(dependantWidgetId)
                                    }
                                }
                            }
                    }
                }
        }
    }

    /**
     * Stored under the id depended on; the set ignores duplicate registrations.
     */
    override fun addDependency(widgetId: String, dependsOnId: String) {
        if (!widgetDependencies.containsKey(dependsOnId)) {
            widgetDependencies[dependsOnId] = mutableSetOf()
        }
        widgetDependencies[dependsOnId]?.add(widgetId)
    }

    /**
     * Acts only for ids with top-level data. For non-complex widgets the prioritized violation's
     * commit delay is added, so 300 plus 500 gives 800.
     */
    override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
        widgetData[widgetModel.id]?.let { metaData ->

            var totalCommitDelay = commitDelay
            if (metaData.widgetType.notComplex()) {
                totalCommitDelay += metaData.getPrioritizedViolation()?.getCommitDelay()?.toLong() ?: 0L
            }

            editor.commit(widgetModel.id, values, editor.canAutoSave(), totalCommitDelay)

            // Set before updateDynamicData so that validate sees the flag that matches this
            // commit.
            apiViolationsDisabled = !editor.canAutoSave()

            updateDynamicData(widgetModel, values)
            updateVisibleWidgetsMap()
            refreshProceedView()

            // Without auto-save, every on-screen widget is redrawn; with auto-save, only the
            // dependants of a non-complex widget are refreshed.
            if (!editor.canAutoSave()) {
                updateVisibleWidgetViews(recyclerView)
            } else if (metaData.widgetType.notComplex()) {
                this@AdInputEditorAdapter.notifyDependentWidgetChanged(metaData.widgetId)
            }
        }
    }

    /**
     * Snapshots the old map and reindexes client-defined or enabled models in map order. With
     * models A, B and C where B is disabled, the result is {0: A, 1: C} with the proceed row at 2.
     */
    fun updateVisibleWidgetsMap() {
        // This holds a copy of the previous positions.
        val previousPositions = visibleWidgetPositions.toMap()

        visibleWidgetPositions.clear()

        widgetModelsMap.values
            .filter { it.widgetType.isClientDefined() || isWidgetEnabled(it.id) }
            .let {
                for ((index, widgetModel) in it.withIndex()) {
                    visibleWidgetPositions[index] = widgetModel.id
                }
            }

        // Only notify when the visible widgets changed
        if (previousPositions != visibleWidgetPositions) {
            // Skipped when the map is unchanged, so plain value edits do not rebind the whole
            // list.
            notifyDataSetChanged()
        }
    }

    /**
     * Returns whether the blacklist changed, since MutableSet.add and remove report that. A hidden
     * widget is blacklisted only when it is both the start and the end of its section.
     */
    fun onWidgetSelfVisibilityChanged(widgetId: String, visible: Boolean): Boolean {
        return if (visible) {
            sectionDecorationBlacklist.remove(widgetId)
        } else if (sectionStartIds.contains(widgetId) && sectionEndIds.contains(widgetId)) {
            // If section contains only one item, then don't show any dividers for that section
            sectionDecorationBlacklist.add(widgetId)
        } else {
            false
        }
    }

    /**
     * The item view is the ImagesWidget itself. The first bind for an id configures the widget
     * fully, and later binds for the same id update values only.
     */
    private inner class ImageWidgetHolder(itemView: View) : ViewHolder(itemView) {
        val imagesWidgetView: ImagesWidget = (itemView as ImagesWidget)
        var configuredWidgetId: String? = null

        fun updateWidget(widgetModel: AdInputWidgetModel) {
            // Debug builds fail fast on missing data; other builds skip the update.
            if (widgetData[widgetModel.id] == null && AppEnvironment.isDebug())
                error("Unable to find data for ImagesWidget '${widgetModel.id}'")

            widgetData[widgetModel.id]?.let {
                if (widgetModel.id != configuredWidgetId) {
                    WidgetUtils.fullWidgetUpdate(imagesWidgetView, widgetModel, it)
                } else {
                    // We are just updating values
                    WidgetUtils.updateWithoutConfiguration(imagesWidgetView, it)
                }
            }

            configuredWidgetId = widgetModel.id
        }
    }

    /**
     * Reads the widget from child 0 of the container and applies the same full-versus-values-only
     * rule as ImageWidgetHolder.
     */
    private inner class GenericWidgetViewHolder(itemView: ViewGroup) : ViewHolder(itemView) {
        var configuredWidgetId: String? = null

        fun updateWidget(widgetModel: AdInputWidgetModel) {
            val parentView = itemView as? ViewGroup
            val actualWidget = parentView?.getChildAt(0)
            if (actualWidget is AdInputWidget) {
                widgetData[widgetModel.id]?.let {
                    if (widgetModel.id != configuredWidgetId) {
                        WidgetUtils.fullWidgetUpdate(actualWidget, widgetModel, it)
                    } else {
                        // We are just updating values
                        WidgetUtils.updateWithoutConfiguration(actualWidget, it)
                    }
                } ?: run {
                    if (AppEnvironment.isDebug()) error("Unable to find data for AdInputWidget '${widgetModel.id}'")
                }
            }
            // Recorded even when no update happened, so the next bind of this id only updates
            // values.
            configuredWidgetId = widgetModel.id
        }
    }

    /**
     * Creates data for the widget and its direct children only, with initial violation visibility
     * taken from the presenter state.
     */
    private fun createEmptyWidgetData(widgetModel: AdInputWidgetModel): DynamicWidgetData {
        return WidgetUtils.createEmptyWidgetData(widgetModel.id, widgetModel.widgetType).also { data ->
            data.applyViolations(presenter.state.showInitialViolations)

            widgetModel.children.forEach { childWidgetModel ->
                val childWidgetData =
                    WidgetUtils.createEmptyWidgetData(childWidgetModel.id, childWidgetModel.widgetType)

                childWidgetData.applyViolations(presenter.state.showInitialViolations)

                data.addChildData(
                    childWidgetModel.id,
                    childWidgetData
                )
            }
        }
    }

    /****************************************************************
     * Dynamic data processing
     *****************************************************************/

    private fun updateDynamicData(widgetModel: AdInputWidgetModel) {
        // The "multi_image" widget takes its values from editor.imageValues; every other widget
        // reads editor.values by id.
        var values: Any?
        if (widgetModel.id == "multi_image") {
            values = editor.imageValues
            updateDynamicData(widgetModel, values)
        } else {
            values = editor.values[widgetModel.id]
            updateDynamicData(widgetModel, values)
        }
    }

    /**
     * Gathers the id's metadata, dynamic value, locked fields and predictions from the editor,
     * updates the existing data and validates it against the saved state and
     * apiViolationsDisabled.
     */
    private fun updateDynamicData(widgetModel: AdInputWidgetModel, values: Any?) {
        val metaData = editor.result.metaData[widgetModel.id]
        val lockedFields = editor.result.lockedFields
        val dynamicValue = editor.dynamicValues[widgetModel.id]

        updateWidgetData(
            widgetModel,
            values,
            dynamicValue,
            metaData,
            lockedFields,
            editor.attributePredictions
        )?.also { data ->
            data.validate(
                widgetModel,
                !editor.isSaved,
                apiViolationsDisabled
            )
            // Reassigns the same instance taken from the map; ids without data return null and
            // nothing is stored.
            widgetData[widgetModel.id] = data
        }
    }

    private fun updateWidgetData(
        widgetModel: AdInputWidgetModel,
        values: Any?,
        dynamicValue: DynamicValue?,
        metadata: Any?,
        lockedFields: List<LockedField>?,
        attributePredictions: Map<String, String>?,
    ): DynamicWidgetData? {
        // Debug builds throw here; other builds return null and skip the update.
        if (widgetData[widgetModel.id] == null && AppEnvironment.isDebug())
            error("Unable to find data for widget '${widgetModel.id}'")

        // This local shadows the widgetData field for the rest of the method.
        val widgetData = widgetData[widgetModel.id]

        widgetData?.let {
            if (it.widgetType == WidgetType.IMAGES) {
                val widgetState = it.widgetState as ImageWidgetState

                // The images widget shows progress while the editor counts any bitmap upload.
                widgetState.progress = editor.bitmapUploadCount > 0
            }

            it.update(
                values,
                dynamicValue,
                metadata,
                lockedFields.orEmpty(),
                attributePredictions.orEmpty(),
            )
        }

        return widgetData
    }

    /**
     * Only views that are currently laid out are touched; other positions pick up current data
     * when they are next bound.
     */
    private fun refreshWidgetById(dependantWidgetId: String) {
        val position = getPositionOfWidget(dependantWidgetId)
        if (position == NO_POSITION) {
            return
        }

        recyclerView.layoutManager?.findViewByPosition(position)?.let {
            refreshChildWidgets(it, dependantWidgetId)
        }
    }

    /**
     * Walks the view tree depth-first and stops at each AdInputWidget. A complex widget refreshes
     * the matching child itself; any other widget gets the data stored under temporaryIdentifier.
     */
    private fun refreshChildWidgets(widgetView: View, temporaryIdentifier: String) {
        if (widgetView is AdInputWidget) {
            if (widgetView is ComplexWidget) {
                // Complex widgets refresh the matching child themselves
                widgetView.updateChildWidget(temporaryIdentifier)
            } else {
                val data = widgetData[temporaryIdentifier]
                if (data != null) {
                    WidgetUtils.updateWithoutConfiguration(widgetView, data)
                } else {
                    if (AppEnvironment.isDebug()) error("Unable to find data for AdInputWidget '$temporaryIdentifier'")
                }
            }
            // Propagates to anything that depends on this id in turn.
            notifyDependentWidgetChanged(temporaryIdentifier)
        } else if (widgetView is ViewGroup) {
            ViewUtil.forEachChild(widgetView) {
                refreshChildWidgets(it, temporaryIdentifier)
            }
        }
    }

    /**
     * Returns a top-level hit directly; otherwise it returns the first child match in map order.
     */
    fun findAdInputWidgetModelById(widgetId: String): AdInputWidgetModel? {
        // Easy case object exists in map:
        if (widgetModelsMap.containsKey(widgetId)) {
            return widgetModelsMap[widgetId]
        } else {
            // Could be a child of a complex widget
            for (model in widgetModelsMap.values) {
                val hit = model.findChildById(widgetId)
                if (hit != null) {
                    return hit
                }
            }
            return null
        }
    }

    @Suppress("ComplexMethod", "NestedBlockDepth")
    private fun updateVisibleWidgetViews(parentView: ViewGroup) {
        ViewUtil.forEachChild(parentView) { childView ->

            if (childView is AdInputWidget) {
                val id = childView.widgetId

                // Check if the view is visible
                val adapterPosition = getPositionOfWidget(id)
                if (adapterPosition == NO_POSITION) {
                    return@forEachChild
                }

                val widgetModel = widgetModelsMap[id]
                // Throws IllegalStateException when a positioned widget id has no top-level model.
                checkNotNull(widgetModel) { "widgetModelsMap not up to date" }

                if (widgetModel.widgetType == childView.widgetType) {
                    val data = widgetData[id]

                    if (data != null) {
                        if (presenter.state.etagFailure ||
                            WidgetUtils.alwaysRequireFullUpdate(childView.widgetType)
                        ) {

                            WidgetUtils.fullWidgetUpdate(childView, widgetModel, data)
                        } else {
                            WidgetUtils.updateWithoutConfiguration(childView, data)
                        }
                    } else {
                        if (AppEnvironment.isDebug()) error("Unable to find data for AdInputWidget '$id'")
                    }
                }
            } else if (childView is ViewGroup) {
                updateVisibleWidgetViews(childView)
            }
        }
    }

    /**
     * Models whose id is in the current visible map, in model order, including client-defined
     * ones.
     */
    fun filterEnabledWidgets(): List<AdInputWidgetModel> {
        val filtered = mutableMapOf<String, AdInputWidgetModel>()

        for (widget in widgetModelsMap) {
            if (visibleWidgetPositions.containsValue(widget.value.id)) {
                filtered[widget.key] = widget.value
            }
        }
        return filtered.values.toList()
    }

    fun refreshProceedView() {
        refreshProceedView(true)
    }

    fun refreshProceedButtons() {
        refreshProceedView(false)
    }

    /**
     * Needs a LinearLayoutManager. When the proceed row is the last visible item, its holder is
     * refreshed in place with the given flag; otherwise notifyItemChanged rebinds it later with
     * validation.
     */
    private fun refreshProceedView(validate: Boolean) {
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        // If the proceed view is visible, refresh it directly
        if (linearLayoutManager.findLastVisibleItemPosition() == proceedViewPosition) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(proceedViewPosition)
            if (viewHolder is ProceedViewHolder) {
                viewHolder.refresh(validate)
                return
            }
        }

        notifyItemChanged(proceedViewPosition)
    }

    /**
     * Re-enables API violations before the buttons are refreshed without validation.
     */
    fun onManualSaveInvoked() {
        apiViolationsDisabled = false
        refreshProceedButtons()
    }

    /**
     * Child ids scroll to their parent's position. Unknown ids do nothing and never invoke the
     * callback. The listener removes itself the first time scrolling reaches idle.
     */
    fun scrollToWidget(widgetId: String, onPostScroll: (() -> Unit)? = null) {
        val position = getPositionOfWidget(widgetId)
        if (position != NO_POSITION) {
            if (onPostScroll != null) {
                recyclerView.addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            // Run the callback once the scroll has settled
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                recyclerView.removeOnScrollListener(this)
                                onPostScroll()
                            }
                        }
                    }
                )
            }
            recyclerView.smoothScrollToPosition(position)
        }
    }

    fun updateAllWidgetsWithValues(updatedEditor: AdInputEditor) {
        // Assigned first because updateDynamicData reads every field from the editor.
        editor = updatedEditor
        for (widgetModel in widgetModelsMap.values) {
            updateDynamicData(widgetModel)
        }

        updateVisibleWidgetsMap()

        // A saved editor gets a full view sweep; otherwise only the "multi_image" view is
        // refreshed.
        if (editor.isSaved) {
            maybeRefreshVisibleWidgets()
        } else {
            refreshWidgetById("multi_image")
        }
    }

    private fun maybeRefreshVisibleWidgets() {
        // Sweeps only while a view is attached to the presenter and the editor is saved, with no
        // sync queued or running. post defers the sweep until the current main-thread message
        // finishes.
        if (presenter.view != null && editor.isSaved && !editor.isSyncQueued && !editor.isSyncing) {
            // Post to the next tick of the main thread
            recyclerView.post {
                this@AdInputEditorAdapter.updateVisibleWidgetViews(recyclerView)
            }
        }
    }

    override fun showSectionDivider(position: Int): Boolean {
        // Position 0 never gets a divider, and the proceed row always does. Sections [A, B] and
        // [C] give {0: A, 1: B, 2: C}, with dividers at 2 and 3.
        if (position in 1 until visibleWidgetPositions.size) {
            val widgetId = visibleWidgetPositions[position]
            return sectionStartIds.contains(widgetId) && !sectionDecorationBlacklist.contains(widgetId)
        } else if (position == proceedViewPosition) {
            return true
        }
        return false
    }

    companion object {
        /**
         * Cached WidgetType values, indexed by view type.
         */
        private val widgetTypeValues = WidgetType.values()
        private val PROCEED_VIEW_TYPE = widgetTypeValues.size
        /**
         * Fixed stable id returned for the proceed row.
         */
        private const val PROCEED_VIEW_ID = 966057540L

        private fun toViewType(widgetType: WidgetType): Int {
            return widgetType.ordinal
        }

        private fun getWidgetType(viewType: Int): WidgetType {
            return widgetTypeValues[viewType]
        }
    }
}

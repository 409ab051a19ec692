/*
 * Drives a RecyclerView form for editing an ad, with one row per enabled widget model and a final
 * proceed row. buildFormWithoutValues collects the models from the sections and creates empty
 * DynamicWidgetData for each one. updateAllWidgetsWithValues then fills that data from an
 * AdInputEditor and recomputes which rows are visible. Widgets report edits and ask about their
 * values and enabled state through the WidgetBridge and WidgetValueChangeListener callbacks
 * implemented here. onValuesChanged commits each edit to the editor, revalidates the data,
 * rebuilds the row map and refreshes the affected views, using the dependency map to reach widgets
 * that rely on the changed one. Both editor and recyclerView are lateinit, so they must be set
 * before any value change or refresh runs.
 */
package no.fenrivex.adinput.ad.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.ComplexWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.data.ImageWidgetState
import no.fenrivex.adinput.ad.imageeditor.ImagesWidget
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.AdInputWidgetSection
import no.fenrivex.adinput.ad.model.DynamicValue
import no.fenrivex.adinput.ad.model.LockedField
import no.fenrivex.adinput.ad.service.AdInputEditor
import no.fenrivex.android.AppEnvironment
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.getListPreferredItemHeight
import no.fenrivex.finnrecyclerview.decoration.SeparatorDecorationAdapter

/**
 * Handles all the widgets
 */
class AdInputEditorAdapter(context: Context, private val presenter: AdInputEditorPresenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), WidgetBridge, WidgetValueChangeListener, SeparatorDecorationAdapter {

    /**
     * Minimum height given to every generic widget view created in onCreateViewHolder, read once
     * from the theme's preferred list item height.
     */
    private val itemMinHeight: Int
    /**
     * Assigned in onAttachedToRecyclerView; the refresh, scroll and proceed methods all use it, so
     * calling them before the adapter is attached throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Maps adapter position to the id of the widget shown there. updateVisibleWidgetsMap fills it
     * with contiguous keys 0 to size-1, so its size is also the position of the proceed row.
     */
    private val visibleWidgetPositions = mutableMapOf<Int, String>()
    /**
     * Top-level models by id, replaced as a whole by buildFormWithoutValues; child models are
     * reached only through findChildById on their parent.
     */
    private var widgetModelsMap: Map<String, AdInputWidgetModel> = emptyMap()
    /**
     * Data keyed by top-level widget id, with each child's data nested in its parent's
     * childWidgetsData. Entries are created only for ids that have none yet, so stored values
     * survive a rebuild of the form.
     */
    val widgetData: MutableMap<String, DynamicWidgetData> = mutableMapOf()
    /**
     * Assigned by updateAllWidgetsWithValues and read by isWidgetEnabled, onValuesChanged and the
     * update helpers, which fail if they run before it is set.
     */
    lateinit var editor: AdInputEditor

    // Maps widget ids to a MutableSet of other widget ids who depend on the values of the former widget
    private val widgetDependencies: MutableMap<String, MutableSet<String>> = mutableMapOf()
    /**
     * Ids of the first and last widget of each non-empty section. A widget in both sets is the
     * only widget of its section.
     */
    private val sectionStartIds: MutableSet<String> = mutableSetOf()
    private val sectionEndIds: MutableSet<String> = mutableSetOf()

    // Section dividers for simple sections are not shown
    private val sectionDecorationBlacklist: MutableSet<String> = mutableSetOf()

    // Set while the editor cannot auto save, cleared when a manual save is invoked
    private var apiViolationsDisabled: Boolean = false

    /**
     * The proceed row follows the last visible widget; for example, with five visible widgets at
     * positions 0 to 4 it sits at position 5.
     */
    private val proceedViewPosition: Int
        get() {
            return visibleWidgetPositions.size // always last item
        }

    init {
        val currentTheme = context.theme
        itemMinHeight = currentTheme.getListPreferredItemHeight(context)
        // Stable ids come from getItemId: the hash of the widget id for widget rows and
        // PROCEED_VIEW_ID for the proceed row.
        setHasStableIds(true)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * View types are WidgetType ordinals, plus PROCEED_VIEW_TYPE, which is one past the last
     * ordinal, so the two ranges never collide.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == PROCEED_VIEW_TYPE) {
            val proceedWidgetView = inflater.inflate(R.layout.adinput_proceedwidget, parent, false) as ViewGroup
            val proceedViewHolder = ProceedViewHolder(proceedWidgetView)
            proceedViewHolder.attachAdapter(this)
            return proceedViewHolder
        }

        // For IMAGES the inflated root is used directly and cast to ImagesWidget in
        // ImageWidgetHolder. Every other type is created inside a generic container.
        return when (val widgetType = getWidgetType(viewType)) {
            WidgetType.IMAGES -> {
                val iwv = inflater.inflate(R.layout.adinput_imageswidget, parent, false) as ViewGroup
                ImageWidgetHolder(iwv)
            }
            else -> {
                val container = inflater.inflate(R.layout.adinput_widget_container, parent, false) as ViewGroup
                val widgetView = WidgetUtils.createWidget(container, getWidgetType(viewType))
                // If WidgetUtils returns something other than an AdInputWidget, the container
                // stays empty and GenericWidgetViewHolder.updateWidget skips it.
                if (widgetView is AdInputWidget) {
                    widgetView.minimumHeight = itemMinHeight

                    val verticalPadding = widgetView.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_small)
                    widgetView.setPadding(widgetView.paddingLeft, verticalPadding, widgetView.paddingRight, verticalPadding)

                    // Wiring the bridge and the listener lets the widget query isWidgetEnabled and
                    // getWidgetValues and report edits through onValuesChanged.
                    widgetView.widgetBridge = this
                    widgetView.setChangeListener(this)
                    container.addView(widgetView)
                }
                GenericWidgetViewHolder(container)
            }
        }
    }

    /**
     * The proceed row always refreshes with validation. A widget row resolves its model through
     * the position map, and a position with no id or model leaves the holder unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProceedViewHolder) {
            holder.refresh(true)
        } else {
            val key = visibleWidgetPositions[position]
            val widgetModel = widgetModelsMap[key]

            widgetModel?.let {
                if (holder is ImageWidgetHolder) {
                    holder.updateWidget(it)
                } else if (holder is GenericWidgetViewHolder) {
                    holder.updateWidget(it)
                }
            }
        }
    }

    /**
     * Returns -1 when no model is found for the position; otherwise it returns the ordinal of the
     * model's WidgetType.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == proceedViewPosition) {
            return PROCEED_VIEW_TYPE
        }

        val key = visibleWidgetPositions[position]
        val widgetModel = widgetModelsMap[key]

        return widgetModel?.widgetType?.toViewType() ?: -1
    }

    /**
     * Visible widgets plus the single proceed row, so an empty form still shows one item.
     */
    override fun getItemCount(): Int {
        return visibleWidgetPositions.size + 1 // widgets + proceed view
    }

    /**
     * A widget row's id is derived from its widget id rather than its position, so the row keeps
     * its id when hiding other widgets shifts it.
     */
    override fun getItemId(position: Int): Long {
        if (position == proceedViewPosition) {
            return PROCEED_VIEW_ID
        }

        return visibleWidgetPositions[position]?.hashCode()?.toLong() ?: 0L
    }

    /**
     * An unknown id or a hidden model gives false. A complex widget is disabled when none of its
     * children are enabled; all() on an empty list is true, so a complex widget without children
     * is disabled too. With no exclusive dependencies the widget is enabled. Otherwise it is
     * enabled when any dependency key holds any of its listed values in the editor: for
     * dependencies {k: [x, y]}, it is enabled if the editor holds x or y for k.
     */
    override fun isWidgetEnabled(widgetId: String): Boolean {
        // Check the model for hidden first
        findAdInputWidgetModelById(widgetId)?.also { model ->
            if (model.hidden) {
                return false
            }

            if (model.widgetType == WidgetType.COMPLEX && model.children.all { !isWidgetEnabled(it.id) }) {
                return false
            }

            val exclDependencies = model.exclDependencies
            if (exclDependencies.isNullOrEmpty()) {
                return true
            }

            return exclDependencies.any { dependencies ->
                dependencies.value.any { dependencyId ->
                    editor.containsValueForKey(dependencies.key, dependencyId)
                }
            }
        }

        return false
    }

    /**
     * Looks up top-level data first, then searches depth-first through the nested child data of
     * every complex widget, and returns null when the id appears nowhere.
     */
    override fun getWidgetValues(widgetId: String): Any? {
        // top level widgets
        widgetData[widgetId]?.also {
            return it.values
        }

        // complex widget children
        widgetData.forEach {
            if (it.value.widgetType.isComplex()) {
                getChildWidgetData(widgetId, it.value)?.also { childWidgetData ->
                    return childWidgetData.values
                }
            }
        }

        return null
    }

    /**
     * Recursive search that returns the first match, either a direct child entry or one found
     * deeper inside a complex child.
     */
    private fun getChildWidgetData(widgetId: String, parentData: DynamicWidgetData): DynamicWidgetData? {
        parentData.childWidgetsData.forEach { entry ->
            val value = entry.value
            if (entry.key == widgetId) {
                return value
            } else if (value.widgetType.isComplex()) {
                getChildWidgetData(widgetId, value)?.let { return it }
            }
        }

        return null
    }

    /**
     * Only top-level ids are found here; they are cleared by committing null through
     * onValuesChanged with no extra delay.
     */
    override fun clearWidgetValues(widgetId: String) {
        widgetModelsMap[widgetId]?.also { onValuesChanged(widgetModel = it, values = null, commitDelay = 0L) }
    }

    /**
     * A child id resolves to the row of its visible parent, because children are drawn inside the
     * parent's row. Returns -1 when neither the widget nor any visible parent is found.
     */
    private fun getPositionOfWidget(widgetId: String): Int {
        visibleWidgetPositions.forEach { entry ->
            if (entry.value == widgetId) {
                return entry.key
            }
        }

        // find parent widget with a child with the given id
        widgetModelsMap.values
            .filter { visibleWidgetPositions.containsValue(it.id) }
            .find { it.findChildById(widgetId) != null }
            ?.also { widgetModel ->
                visibleWidgetPositions.forEach { entry ->
                    if (entry.value == widgetModel.id) {
                        return entry.key
                    }
                }
            }

        return -1
    }

    /**
     * Turns violations on for every top-level data entry, then redraws the visible widgets, which
     * only happens once the editor is saved and idle.
     */
    fun enableAllViolations() {
        widgetData.forEach { entry ->
            entry.value.applyViolations(enable = true)
        }
        maybeRefreshVisibleWidgets()
    }

    /**
     * Refreshes each widget that depends on widgetId. If nothing depends on it directly but it is
     * a parent model, it refreshes the dependants of any of its children instead.
     * refreshChildWidgets calls back into this method, so refreshes can cascade along chains of
     * dependencies.
     */
    override fun notifyDependentWidgetChanged(widgetId: String) {
        // widgetDependencies is a mapping of idB <-> Set<idC> where widget C depends on widget B
        if (widgetDependencies.containsKey(widgetId)) {
            widgetDependencies[widgetId]?.forEach { widgetRequiringUpdateId ->
                refreshWidgetById(widgetRequiringUpdateId)
            }
        } else if (!widgetDependencies.isEmpty()) {
            // find a parent widget whose children have dependants
            findAdInputWidgetModelById(widgetId)?.takeIf { it.children.isNotEmpty() }?.also { parentModel ->
                widgetDependencies.forEach { dependency ->
                    parentModel.findChildById(dependency.key)?.also { childWidgetModel ->
                        widgetDependencies[childWidgetModel.id]?.also { widgetRequiringUpdateSet ->
                            widgetRequiringUpdateSet.forEach { widgetRequiringUpdateId ->
                                refreshWidgetById(widgetRequiringUpdateId)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The map is keyed by the widget that is depended on, and a set holds its dependants, so
     * registering the same pair twice stores it once.
     */
    override fun addDependency(widgetId: String, dependsOnId: String) {
        if (!widgetDependencies.containsKey(dependsOnId)) {
            widgetDependencies[dependsOnId] = hashSetOf()
        }
        widgetDependencies[dependsOnId]?.add(widgetId)
    }

    /**
     * Does nothing when widgetData has no entry for the model id. Non-complex widgets add the
     * commit delay of their prioritized violation: a commitDelay of 300 with a violation delay of
     * 500 gives 800.
     */
    override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
        var totalCommitDelay = commitDelay
        widgetData[widgetModel.id]?.also { widgetData ->
            if (widgetData.widgetType.notComplex()) {
                totalCommitDelay += (widgetData.prioritizedViolation?.commitDelay ?: 0).toLong()
            }

            // Committing before the map rebuild lets isWidgetEnabled see the new value when it
            // decides which dependent widgets appear.
            editor.commit(key = widgetModel.id, value = values, save = editor.canAutoSave(), delay = totalCommitDelay)

            // API violations are disabled while the editor cannot auto save
            apiViolationsDisabled = editor.canAutoSave().not()

            // The data is revalidated first, so the row map, the proceed row and the views that
            // follow all use the new values.
            updateDynamicData(widgetModel, values)
            updateVisibleWidgetsMap()

            refreshProceedView()

            // Without auto save, every on-screen widget view is updated in place right away. With
            // auto save, only the dependants of a plain widget are refreshed.
            if (editor.canAutoSave().not()) {
                // manual save, simply update existing widgets
                updateVisibleWidgetViews(recyclerView)
            } else if (widgetData.widgetType.notComplex()) {
                // auto save and normal widget type, notify dependant widgets to show or hide as necessary
                // complex widget will trigger any necessary refreshing on its own
                notifyDependentWidgetChanged(widgetData.widgetId)
            }
        }
    }

    /**
     * Updates the map of visible widgets from the editor for the visible widget ids.
     */
    fun updateVisibleWidgetsMap() {
        // Snapshot of the old positions, used below to skip the notify when nothing changed.
        val oldPositions = visibleWidgetPositions.toMap()
        visibleWidgetPositions.clear()

        val enabledWidgetsList = mutableListOf<AdInputWidgetModel>()
        // Rows follow the iteration order of widgetModelsMap, which buildFormWithoutValues fills
        // with mutableMapOf, so rows keep the order of the sections. Client-defined widget types
        // are always shown.
        widgetModelsMap.values.forEach {
            // enabled widgets that are included in the form, or client defined widget types
            if (it.widgetType.isClientDefined() || isWidgetEnabled(it.id)) {
                enabledWidgetsList.add(it)
            }
        }

        enabledWidgetsList.forEachIndexed { index, widgetModel ->
            visibleWidgetPositions[index] = widgetModel.id
        }

        // Only notify when the visible widgets changed
        if (oldPositions != visibleWidgetPositions) {
            notifyDataSetChanged()
        }
    }

    /**
     * Returns whether the blacklist changed. A widget that hides itself and is the only widget of
     * its section loses its divider, and the divider comes back when it becomes visible again.
     */
    fun onWidgetSelfVisibilityChanged(widgetId: String, visible: Boolean): Boolean {
        return if (visible) {
            sectionDecorationBlacklist.remove(widgetId)
        } else {
            val start = sectionStartIds.contains(widgetId)
            val end = sectionEndIds.contains(widgetId)
            if (start && end) { // then it is also a simple section
                sectionDecorationBlacklist.add(widgetId)
            } else false
        }
    }

    /**
     * Replaces the editor, reloads every top-level data entry from it and rebuilds the row map.
     * While unsaved, only the multi_image row is redrawn.
     */
    fun updateAllWidgetsWithValues(updatedEditor: AdInputEditor) {
        editor = updatedEditor
        widgetModelsMap.forEach {
            updateDynamicData(it.value)
        }
        updateVisibleWidgetsMap()
        if (editor.isSaved) {
            maybeRefreshVisibleWidgets()
        } else {
            refreshWidgetById("multi_image")
        }
    }

    /**
     * Skipped while there is no view or a save or sync is pending. The update is posted, so it
     * runs later on the main thread, not inside the current call.
     */
    private fun maybeRefreshVisibleWidgets() {
        if (presenter.view != null && editor.isSaved && !editor.isSyncQueued && !editor.isSyncing) {
            recyclerView.post {
                updateVisibleWidgetViews(recyclerView)
            }
        }
    }

    /**
     * Builds the form from a list of AdInputWidgetSections.
     */
    fun buildFormWithoutValues(sections: List<AdInputWidgetSection>) {
        // Only the section bookkeeping is reset; widgetData is kept, so values already loaded
        // remain for ids that stay in the form.
        sectionStartIds.clear()
        sectionEndIds.clear()
        sectionDecorationBlacklist.clear()

        val widgetsMap = mutableMapOf<String, AdInputWidgetModel>()
        sections.forEachIndexed { index, section ->
            section.widgets.forEach { model ->
                model.applyDependencies(this)
                widgetsMap[model.id] = model

                if (widgetData[model.id] == null) {
                    widgetData[model.id] = createEmptyWidgetData(model)
                }
            }

            // Empty sections add no start or end id, so they never produce a divider.
            if (index < sections.size && section.widgets.isNotEmpty()) {
                sectionStartIds.add(section.widgets.first().id)
                sectionEndIds.add(section.widgets.last().id)
            }
        }
        widgetModelsMap = widgetsMap
    }

    /**
     * Creates data for the widget and for its direct children only, each showing initial
     * violations as the presenter state decides.
     */
    private fun createEmptyWidgetData(widgetModel: AdInputWidgetModel): DynamicWidgetData {
        val widgetData: DynamicWidgetData = WidgetUtils.createEmptyWidgetData(widgetModel.id, widgetModel.widgetType)
        widgetData.applyViolations(presenter.state.showInitialViolations)

        widgetModel.children.forEach { childWidgetModel ->
            val childData: DynamicWidgetData = WidgetUtils.createEmptyWidgetData(childWidgetModel.id, childWidgetModel.widgetType)
            childData.applyViolations(presenter.state.showInitialViolations)

            widgetData.addChildData(childWidgetModel.id, childData)
        }

        return widgetData
    }

    /**
     * The multi_image widget takes its values from the editor's imageValues instead of the general
     * values map.
     */
    private fun updateDynamicData(widgetModel: AdInputWidgetModel) {
        if (widgetModel.id == "multi_image") {
            updateDynamicData(widgetModel, editor.imageValues)
        } else {
            updateDynamicData(widgetModel, editor.values[widgetModel.id])
        }
    }

    /**
     * Gathers the metadata, locked fields and dynamic value for the widget from the editor, then
     * validates. dirtyEditor is true while the editor is unsaved, and API violations are ignored
     * while auto save is unavailable.
     */
    private fun updateDynamicData(widgetModel: AdInputWidgetModel, values: Any?) {
        val metaData = editor.result.metaData[widgetModel.id]
        val lockedFields: List<LockedField> = editor.result.lockedFields

        val widgetData = updateWidgetData(widgetModel, values, editor.dynamicValues[widgetModel.id], metaData, lockedFields)
        widgetData?.also {
            it.validate(widgetModel, dirtyEditor = editor.isSaved.not(), ignoreApiViolations = apiViolationsDisabled)
            this.widgetData[widgetModel.id] = it
        }
    }

    private fun updateWidgetData(
        widgetModel: AdInputWidgetModel,
        values: Any?,
        dynamicValue: DynamicValue?,
        metadata: Any?,
        lockedFields: List<LockedField>,
    ): DynamicWidgetData? {
        // Debug builds throw on missing data; other builds return null, and updateDynamicData then
        // skips the widget.
        if (widgetData[widgetModel.id] == null && AppEnvironment.isDebug) {
            throw IllegalStateException("Unable to find data for widget '${widgetModel.id}'")
        }

        val widgetData = widgetData[widgetModel.id]
        widgetData?.also {
            // The images widget shows progress while the editor counts at least one bitmap upload.
            if (it.widgetType == WidgetType.IMAGES) {
                val state = it.widgetState as ImageWidgetState
                state.progress = editor.bitmapUploadCount > 0
            }

            it.update(values, dynamicValue, metadata, lockedFields)
        }

        return widgetData
    }

    /**
     * Only rows that are laid out have a view to refresh; rows off screen pick up the current data
     * when they are bound again.
     */
    private fun refreshWidgetById(widgetId: String) {
        val widgetPosition = getPositionOfWidget(widgetId)
        if (widgetPosition != -1) { // invisible widgets are not relevant for configuration
            recyclerView.layoutManager?.findViewByPosition(widgetPosition)?.also { refreshChildWidgets(it, widgetId) }
        }
    }

    /**
     * Iterates a view hierarchy and updates all widgets with updated values in AdInputWidgets.
     */
    private fun refreshChildWidgets(widgetView: View, widgetId: String) {
        // Searches the view tree depth-first for AdInputWidgets. A complex widget updates the
        // matching child itself, and a plain widget gets a light update from its data. Dependants
        // are notified after each widget is handled.
        if (widgetView is AdInputWidget) {
            // if configuring a complex widget, notify the children of the configuration rather than the complex widget
            if (widgetView is ComplexWidget) {
                widgetView.updateChildWidget(widgetId)
            } else {
                widgetData[widgetId]?.also {
                    WidgetUtils.updateWithoutConfiguration(widgetView, it)
                } ?: run {
                    if (AppEnvironment.isDebug) {
                        throw IllegalStateException("Unable to find data for AdInputWidget '$widgetId'")
                    }
                }
            }

            // propagate configuration events for any cascading dependencies after non complex widgets have been configured
            notifyDependentWidgetChanged(widgetId)
        } else if (widgetView is ViewGroup) {
            ViewUtil.forEachChild(widgetView) { child -> refreshChildWidgets(child, widgetId) }
        }
    }

    /**
     * Get the model for this widget
     */
    fun findAdInputWidgetModelById(widgetId: String): AdInputWidgetModel? {
        // Top-level ids are a direct lookup. Otherwise the first parent whose findChildById
        // matches wins, and null means the id is unknown.
        if (widgetModelsMap.containsKey(widgetId)) {
            return widgetModelsMap[widgetId]
        } else {
            widgetModelsMap.values.forEach { parentModel ->
                parentModel.findChildById(widgetId)?.also { return it }
            }
        }

        return null
    }

    /**
     * Update the view values of the dynamic view containers in the RecyclerView
     */
    private fun updateVisibleWidgetViews(parentView: ViewGroup) {
        // Walks the on-screen view tree without descending into AdInputWidgets. Widgets with no
        // row are skipped, and so are views whose type differs from their model's type.
        ViewUtil.forEachChild(parentView) { child ->
            if (child is AdInputWidget) {
                val widgetId = child.widgetId

                if (getPositionOfWidget(widgetId) == -1) {
                    return@forEachChild
                }

                // getPositionOfWidget also accepts child ids, but this lookup requires the id to
                // be a top-level model.
                val widgetModel = widgetModelsMap[widgetId]
                    ?: throw IllegalStateException("widgetModelsMap not up to date")

                if (widgetModel.widgetType == child.widgetType) {
                    widgetData[widgetId]?.also {
                        // A full update with configuration is used after an etag failure or for
                        // types that always need one; otherwise only the values are pushed.
                        if (!presenter.state.etagFailure && !WidgetUtils.alwaysRequireFullUpdate(child.widgetType)) {
                            WidgetUtils.updateWithoutConfiguration(child, it)
                        } else {
                            WidgetUtils.fullWidgetUpdate(child, widgetModel, it)
                        }
                    } ?: run {
                        if (AppEnvironment.isDebug) {
                            throw IllegalStateException("Unable to find data for AdInputWidget '$widgetId'")
                        }
                    }
                }
            } else if (child is ViewGroup) {
                updateVisibleWidgetViews(child)
            }
        }
    }

    /**
     * Visible models in widgetModelsMap order, which matches the row order.
     */
    fun filterEnabledWidgets(): List<AdInputWidgetModel> {
        return widgetModelsMap.filter {
            visibleWidgetPositions.containsValue(it.value.id)
        }.values.toList()
    }

    fun refreshProceedView() {
        refreshProceedView(true)
    }

    fun refreshProceedButtons() {
        refreshProceedView(false)
    }

    /**
     * If the proceed row is the last visible position and its holder is found, it refreshes in
     * place. Otherwise notifyItemChanged rebinds it, and onBindViewHolder then always validates,
     * whatever shouldValidate is.
     */
    private fun refreshProceedView(shouldValidate: Boolean) {
        // The cast requires a LinearLayoutManager; any other layout manager throws
        // ClassCastException here.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // don't refresh viewholder if it is not on screen
        if (layoutManager.findLastVisibleItemPosition() == proceedViewPosition) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(proceedViewPosition)
            if (viewHolder is ProceedViewHolder) {
                viewHolder.refresh(shouldValidate)
                return
            }
        }
        notifyItemChanged(proceedViewPosition)
    }

    /**
     * Clearing the flag lets the next validation include API violations again.
     */
    fun onManualSaveInvoked() {
        apiViolationsDisabled = false
        refreshProceedButtons()
    }

    /**
     * Scroll to the specified widget
     *
     * @param widgetId Id of the widget to scroll to
     * @param onPostScroll If scrolling was started, invoked once the scroll has finished
     */
    fun scrollToWidget(widgetId: String, onPostScroll: (() -> Unit)?) {
        // The callback is registered only when the widget has a row. The listener removes itself
        // at the first idle scroll state, so it fires at most once.
        val position = getPositionOfWidget(widgetId)
        if (position != -1) {
            onPostScroll?.let { callback ->
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            recyclerView.removeOnScrollListener(this)
                            callback()
                        }
                    }
                })
            }
            recyclerView.smoothScrollToPosition(position)
        }
    }

    /**
     * Section dividers are shown above the first widget of a section, unless it is blacklisted,
     * and above the proceed view.
     */
    override fun showSectionDivider(position: Int): Boolean {
        // Position 0 never gets a divider. Positions 1 to size-1 get one when their widget starts
        // a section and is not blacklisted, and the proceed row always gets one; for example, with
        // three visible widgets, position 3 gives true.
        if (position >= 1 && position < visibleWidgetPositions.size) {
            val widgetId = visibleWidgetPositions[position]
            return sectionStartIds.contains(widgetId) && !sectionDecorationBlacklist.contains(widgetId)
        } else if (position != proceedViewPosition) {
            return false
        }

        return true
    }

    inner class ImageWidgetHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Id last bound to this holder: binding a different widget triggers a full update with
         * configuration, while rebinding the same widget only pushes values.
         */
        private var configuredWidgetId: String? = null
        private val imagesWidgetView: ImagesWidget = itemView as ImagesWidget

        fun updateWidget(widgetModel: AdInputWidgetModel) {
            if (widgetData[widgetModel.id] == null && AppEnvironment.isDebug) {
                throw IllegalStateException("Unable to find data for ImagesWidget '${widgetModel.id}'")
            }

            val widgetData = widgetData[widgetModel.id]
            widgetData?.also {
                if (widgetModel.id != configuredWidgetId) {
                    WidgetUtils.fullWidgetUpdate(imagesWidgetView, widgetModel, it)
                } else {
                    WidgetUtils.updateWithoutConfiguration(imagesWidgetView, it)
                }
            }

            // Recorded even when no data was found, so the next bind of the same id takes the
            // light path.
            configuredWidgetId = widgetModel.id
        }
    }

    inner class GenericWidgetViewHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView) {

        private var configuredWidgetId: String? = null

        fun updateWidget(widgetModel: AdInputWidgetModel) {
            // The widget is the first child of the container built in onCreateViewHolder; an empty
            // container leaves nothing to update.
            val view = this.itemView as? ViewGroup
            val child = view?.getChildAt(0)
            if (child is AdInputWidget) {
                val widgetData = widgetData[widgetModel.id]
                if (widgetData != null) {
                    if (widgetModel.id != configuredWidgetId) {
                        WidgetUtils.fullWidgetUpdate(child, widgetModel, widgetData)
                    } else {
                        WidgetUtils.updateWithoutConfiguration(child, widgetData)
                    }
                } else if (AppEnvironment.isDebug) {
                    throw IllegalStateException("Unable to find data for AdInputWidget '${widgetModel.id}'")
                }
            }

            configuredWidgetId = widgetModel.id
        }
    }

    companion object {
        // view types are the ordinals of WidgetType
        private val widgetTypeValues = WidgetType.values()
        private fun WidgetType.toViewType() = ordinal
        private fun getWidgetType(viewType: Int) = widgetTypeValues[viewType]
        private val PROCEED_VIEW_TYPE = widgetTypeValues.size
        /**
         * Fixed id for the proceed row; widget rows derive their ids from their widget ids.
         */
        private val PROCEED_VIEW_ID = 966057540L
    }
}

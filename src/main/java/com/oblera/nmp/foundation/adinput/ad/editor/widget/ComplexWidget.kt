/*
 * Lays out a parent widget's child widgets in one container, creating, refreshing, padding and
 * removing child views as the bridge enables or disables each child. The model comes from
 * configureWithModel, which must run first, and updateWithDynamicData must run before metadata,
 * child updates or value changes, because both properties are lateinit. Each created child view is
 * tagged with its child model id, found again by that tag, and given this widget as its change
 * listener. A child's value change is merged into the first map of the parent's value list, then
 * passed on to the parent's own listener and to the bridge.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import kotlin.jvm.JvmOverloads
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.getListPreferredItemHeightSmall
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

/****
 * Complex widgets are containers that initiate, read metainfo, display and bundle several separate AdInputWidgets
 * */
class ComplexWidget @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs),
    AdInputWidget,
    WidgetValueChangeListener {
    /**
     * While this is null, updateWidgetLayout does nothing, since all its work happens inside the
     * bridge check.
     */
    override var widgetBridge: WidgetBridge? = null

    // Resolved from the context's Koin scope, falling back to the root scope
    private val mapper: WidgetMapper by lazy {
        this.context.getKoinScope()?.get<WidgetMapper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<WidgetMapper>()
    }
    private lateinit var widgetModel: AdInputWidgetModel
    private lateinit var dynamicData: DynamicWidgetData
    /**
     * Holds only child widget views, each tagged with its child model id so it can be found with
     * findViewWithTag.
     */
    private val contentContainer: ViewGroup
    private val itemMinHeight: Int
    /**
     * Parent-level listener that receives the whole merged value list, not a single child's value.
     */
    private var changeListener: WidgetValueChangeListener? = null

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    /**
     * Only this child is repopulated. When more than one child is shown, the others count as
     * lacking data, so updateWidgetLayout also runs its build pass.
     */
    fun updateChildWidget(widgetId: String) {
        updateWidgetLayout(listOf(widgetId), dynamicData)
    }

    init {
        inflate(context, R.layout.adinput_complexwidget, this)
        contentContainer = findViewById(R.id.content_container)
        itemMinHeight = this.context.theme.getListPreferredItemHeightSmall(this.context)
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // Existing views are kept only when a model with the same id is configured again. A first
        // call or a new id clears the container, so the child views are rebuilt for the new model.
        if (this::widgetModel.isInitialized) {
            if (widgetModel.id != model.id) {
                contentContainer.removeAllViews()
            }
        } else {
            contentContainer.removeAllViews()
        }
        widgetModel = model
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        this.dynamicData = data
        // Passing every child id means all displayed children are refreshed with the new data.
        updateWidgetLayout(this.widgetModel.children.map { it.id }, dynamicData)
    }

    /**
     * Reads dynamicData, so updateWithDynamicData must have run first. Children that are disabled
     * or have no view yet are skipped.
     */
    override fun updateWithMetadata(metadata: Any?) {
        dynamicData.childWidgetsData.forEach { (childId, data) ->
            if (widgetBridge?.isWidgetEnabled(childId) == true) {
                contentContainer.findViewWithTag<View>(childId)?.let { view ->
                    if (view is AdInputWidget) {
                        view.updateWithMetadata(data.metadata)
                    }
                }
            }
        }
    }

    /**
     * Here widgetModel is the child's model, while the parent's own model is read from the
     * property. For example, null parent values and a child "price" sending 100 give
     * [{price=100}]. A child that sends a map replaces the first entry with that map.
     */
    override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
        val parentModel = this.widgetModel
        val parentValues = buildParentValues(dynamicData, values)
        replaceChildValues(parentValues, widgetModel.id, values)
        dynamicData.values = parentValues

        changeListener?.onValuesChanged(parentModel, dynamicData.values, commitDelay)
        // Dependents are notified with the child's id, not the parent's.
        widgetBridge?.notifyDependentWidgetChanged(widgetModel.id)
    }

    /**
     * The first pass counts enabled children and refreshes existing views named in
     * childIdsToPopulate. numChildrenWithData counts those views even when there is no data entry
     * for them.
     */
    fun updateWidgetLayout(childIdsToPopulate: List<String>, data: DynamicWidgetData) {
        widgetBridge?.also { bridge ->
            var numDisplayedChildren = 0
            var numChildrenWithData = 0
            widgetModel.children.forEach { childWidgetModel ->
                if (bridge.isWidgetEnabled(childWidgetModel.id)) {
                    numDisplayedChildren++
                    val child = contentContainer.findViewWithTag<View>(childWidgetModel.id)
                    if (child is AdInputWidget) {
                        if (childIdsToPopulate.contains(childWidgetModel.id)) {
                            data.childWidgetsData[childWidgetModel.id]?.let { childData ->
                                WidgetUtils.fullWidgetUpdate(child, childWidgetModel, childData)
                            }

                            numChildrenWithData++
                        }
                    }
                }
            }

            // The build pass runs when the container is empty, when its view count differs from
            // the number of enabled children, or when a displayed child was left out of the
            // populate list.
            if (contentContainer.childCount == 0 || contentContainer.childCount != numDisplayedChildren || numChildrenWithData != numDisplayedChildren) {
                if (widgetModel.children.isNotEmpty()) {
                    // viewIndex counts only enabled children, so it is the insert position among
                    // the views that are shown.
                    var viewIndex = 0
                    widgetModel.children.forEachIndexed { index, childWidgetModel ->
                        if (bridge.isWidgetEnabled(childWidgetModel.id)) {
                            var didCreate = false
                            val existingView = contentContainer.findViewWithTag<View>(childWidgetModel.id)
                            val child = if (existingView == null) {
                                // A new view gets its data, the bridge and this widget as listener
                                // before it is inserted, so its changes reach onValuesChanged.
                                mapper.createWidget(contentContainer,childWidgetModel.widgetType).also { view ->
                                    view.minimumHeight = itemMinHeight
                                    view.tag = childWidgetModel.id
                                    if (view is AdInputWidget) {
                                        data.childWidgetsData[childWidgetModel.id]?.let { childData ->
                                            WidgetUtils.fullWidgetUpdate(view, childWidgetModel, childData)
                                        }

                                        view.widgetBridge = bridge
                                        view.setChangeListener(this)
                                    }

                                    contentContainer.addView(view, viewIndex)
                                    didCreate = true
                                }
                            } else {
                                existingView
                            }

                            // Add padding between visible widgets
                            val hasVisibleWidgetsAbove = numDisplayedChildren > 1 && viewIndex > 0
                            val hasVisibleWidgetsBelow = numDisplayedChildren > 1 && viewIndex < numDisplayedChildren - 1
                            child.setVerticalPadding(hasVisibleWidgetsAbove, hasVisibleWidgetsBelow)

                            // Adding or removing a view notifies dependents under the parent's
                            // widget id.
                            if (didCreate) {
                                // Update dependencies if we have created a new view
                                bridge.notifyDependentWidgetChanged(dynamicData.widgetId)
                            } else {
                                // An existing view is refreshed again only if its id was
                                // requested.
                                if (child is AdInputWidget) {
                                    if (childIdsToPopulate.contains(childWidgetModel.id)) {
                                        data.childWidgetsData[childWidgetModel.id]?.let { childData ->
                                            WidgetUtils.fullWidgetUpdate(child, childWidgetModel, childData)
                                        }
                                    }
                                }
                            }

                            viewIndex++
                        } else {
                            // Widget is hidden
                            val childView = contentContainer.findViewWithTag<View>(childWidgetModel.id)
                            if (childView != null) {
                                contentContainer.removeView(childView)
                                bridge.notifyDependentWidgetChanged(dynamicData.widgetId)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun View.setVerticalPadding(top: Boolean, bottom: Boolean) {
        // Only top and bottom padding are replaced. Left and right keep their current values.
        val topOrBottomPadding = this@ComplexWidget.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_small)
        setPadding(
            paddingLeft,
            if (top) topOrBottomPadding else 0,
            paddingRight,
            if (bottom) topOrBottomPadding else 0
        )
    }

    override fun updateViolation() {
        // Only direct children of the container are visited, and each widget updates its own
        // violation state.
        ViewUtil.forEachChild(contentContainer) { if (it is AdInputWidget) it.updateViolation() }
    }

    companion object {
        /**
         * Reuses the parent's value list in place when there is one, which must be a list of
         * string-keyed maps. An empty or absent list is seeded with one map: the child's own map
         * if it sent one, otherwise an empty map.
         */
        fun buildParentValues(
            parentData: DynamicWidgetData,
            childValue: Any?,
        ): MutableList<MutableMap<String, Any?>> {
            val parentValues = parentData.values?.let { values ->
                @Suppress("UNCHECKED_CAST")
                (values as MutableList<MutableMap<String, Any?>>)
            } ?: mutableListOf()
            if (parentValues.isEmpty()) {
                if (childValue is Map<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    parentValues.add(childValue as MutableMap<String, Any?>)
                } else {
                    parentValues.add(mutableMapOf())
                }
            }
            return parentValues
        }

        /**
         * Only index 0 is changed, so parentValues must hold at least one map, as
         * buildParentValues ensures. A map value replaces that entry whole. Any other value is
         * stored under childId after the old entry for that key is removed.
         */
        fun replaceChildValues(
            parentValues: MutableList<MutableMap<String, Any?>>,
            childId: String,
            childValues: Any?,
        ) {
            if (childValues is Map<*, *>) {
                parentValues.removeAt(0)
                @Suppress("UNCHECKED_CAST")
                parentValues.add(0, childValues as MutableMap<String, Any?>)
            } else {
                val iterator = parentValues[0].iterator()
                while (iterator.hasNext()) {
                    val (key, _) = iterator.next()
                    if (key == childId) {
                        iterator.remove()
                    }
                }
                parentValues[0][childId] = childValues
            }
        }
    }
}

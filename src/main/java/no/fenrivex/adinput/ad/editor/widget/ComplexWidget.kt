package no.fenrivex.adinput.ad.editor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.getListPreferredItemHeightSmall

/**
 * A special widget containing other widgets as children
 * that does no input on its own, but drives the layout of its children.
 */
class ComplexWidget @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs),
    AdInputWidget,
    WidgetValueChangeListener {

    override var widgetBridge: WidgetBridge? = null

    private var changeListener: WidgetValueChangeListener? = null

    private lateinit var widgetModel: AdInputWidgetModel
    private lateinit var dynamicData: DynamicWidgetData

    private val contentContainer: ViewGroup
    private val itemMinHeight: Int

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    init {
        inflate(context, R.layout.adinput_complexwidget, this)
        contentContainer = findViewById(R.id.content_container)
        itemMinHeight = this.context.theme.getListPreferredItemHeightSmall(this.context)
    }

    fun updateChildWidget(widgetId: String) {
        updateWidgetLayout(listOf(widgetId), dynamicData)
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // Child views are kept when the same model id is configured again, so they are updated in
        // place rather than rebuilt.
        if (!this::widgetModel.isInitialized || widgetModel.id != model.id) {
            contentContainer.removeAllViews()
        }
        widgetModel = model
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        // The stored data is read by updateChildWidget, updateWithMetadata and onValuesChanged, so
        // none of them may run before this first call.
        dynamicData = data
        updateWidgetLayout(widgetModel.children.map { it.id }, dynamicData)
    }

    /**
     * This ComplexWidget itself does not contain any metadata, so we pass it along to its children.
     */
    override fun updateWithMetadata(metadata: Any?) {
        // Only enabled children whose view is already in the container receive metadata.
        dynamicData.childWidgetsData.forEach { (id, data) ->
            widgetBridge?.let {
                if (it.isWidgetEnabled(id)) {
                    val widgetView = contentContainer.findViewWithTag<View>(id)
                    if (widgetView is AdInputWidget) {
                        widgetView.updateWithMetadata(data.metadata)
                    }
                }
            }
        }
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    override fun onValuesChanged(widgetModel: AdInputWidgetModel, values: Any?, commitDelay: Long) {
        // Build a new parent value and replace child value in it
        val parentValues = buildParentValues(dynamicData, values)
        // Example: parent values null, child "a" sends "x", giving [{a=x}]. If the child sends a
        // map, that map becomes the first entry.
        replaceChildValues(parentValues, widgetModel.id, values)
        dynamicData.values = parentValues

        // Listeners get this widget's model and the merged parent list, not the child's own model
        // or value.
        changeListener?.onValuesChanged(this.widgetModel, dynamicData.values, commitDelay)
        widgetBridge?.notifyDependentWidgetChanged(widgetModel.id)
    }

    /** Add/Remove/Update the child widgets in [childIdsToPopulate] based on enabled condition. */
    private fun updateWidgetLayout(childIdsToPopulate: List<String>, data: DynamicWidgetData) {
        // Without a bridge, enabled state is unknown, so nothing is added, updated or removed.
        val bridge = widgetBridge ?: return

        var foundEnabledChildren = 0
        var updatedEnabledChildren = 0
        widgetModel.children.forEach {
            if (bridge.isWidgetEnabled(it.id)) {
                foundEnabledChildren++

                // Update any existing (enabled) children
                val child = contentContainer.findViewWithTag<View>(it.id)
                if (child is AdInputWidget) {
                    if (childIdsToPopulate.contains(it.id)) {
                        data.childWidgetsData[it.id]?.let { childData ->
                            WidgetUtils.fullWidgetUpdate(child, it, childData)
                        }
                        updatedEnabledChildren++
                    }
                }
            }
        }

        // Check if ALL children is already laid out
        if (contentContainer.childCount != 0 &&
            contentContainer.childCount == foundEnabledChildren &&
            updatedEnabledChildren == foundEnabledChildren
        ) {
            return
        }

        if (widgetModel.children.isNotEmpty()) {
            var index = 0
            widgetModel.children.forEachIndexed { position, model ->
                if (bridge.isWidgetEnabled(model.id)) {
                    var isNewView = false

                    // Add a widget for the enabled model, if needed
                    var childView: View? = contentContainer.findViewWithTag(model.id)
                    if (childView == null) {
                        childView = WidgetUtils.createWidget(contentContainer, model.widgetType)
                        // The tag is the key that every later findViewWithTag lookup uses to find
                        // this child.
                        childView.minimumHeight = itemMinHeight
                        childView.tag = model.id

                        if (childView is AdInputWidget) {
                            data.childWidgetsData[model.id]?.let { childData ->
                                WidgetUtils.fullWidgetUpdate(childView, model, childData)
                            }
                            // Children share this widget's bridge and report changes here, so they
                            // are merged into the parent value.
                            childView.widgetBridge = bridge
                            childView.setChangeListener(this)
                        }
                        // Inserting at index keeps views in model order among the enabled
                        // children.
                        contentContainer.addView(childView, index)
                        isNewView = true
                    }

                    // Set padding on individual widgets, based on their position among the enabled ones
                    val paddingTop = foundEnabledChildren > 1 && index > 0
                    val paddingBottom = foundEnabledChildren > 1 && index < foundEnabledChildren - 1
                    setVerticalPadding(childView, paddingTop, paddingBottom)

                    if (isNewView) {
                        // A new view was already filled on creation, so only dependents need
                        // notifying.
                        bridge.notifyDependentWidgetChanged(dynamicData.widgetId)
                    } else if (childView is AdInputWidget && childIdsToPopulate.contains(model.id)) {
                        data.childWidgetsData[model.id]?.let { childData ->
                            WidgetUtils.fullWidgetUpdate(childView, model, childData)
                        }
                    }

                    index++
                } else {
                    // Remove any disabled children
                    val child = contentContainer.findViewWithTag<View>(model.id)
                    if (child != null) {
                        contentContainer.removeView(child)
                        bridge.notifyDependentWidgetChanged(dynamicData.widgetId)
                    }
                }
            }
        }
    }

    private fun setVerticalPadding(view: View, top: Boolean, bottom: Boolean) {
        val verticalPadding = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_small)
        view.setPadding(
            view.paddingLeft,
            if (top) verticalPadding else 0,
            view.paddingRight,
            if (bottom) verticalPadding else 0
        )
    }

    /**
     * Only children currently in the container, which are the enabled ones, refresh their
     * violation state.
     */
    override fun updateViolation() {
        ViewUtil.forEachChild(contentContainer) { view ->
            if (view is AdInputWidget) {
                view.updateViolation()
            }
        }
    }

    companion object {

        /**
         * Parent values are stored as a list of maps, of which only the first entry holds the child values.
         * Creates that first entry if needed.
         */
        @Suppress("UNCHECKED_CAST")
        fun buildParentValues(parentData: DynamicWidgetData, childValue: Any?): MutableList<MutableMap<String, Any?>> {
            // Null values start a new list. An existing list is returned as is and mutated in
            // place, so dynamicData.values changes too.
            val parentValues = (parentData.values as MutableList<MutableMap<String, Any?>>?) ?: mutableListOf()
            if (parentValues.isEmpty()) {
                if (childValue is Map<*, *>) {
                    // the child value is itself a map of values
                    parentValues.add(childValue as MutableMap<String, Any?>)
                } else {
                    // start with an empty map for the child values
                    parentValues.add(mutableMapOf())
                }
            }
            return parentValues
        }

        /**
         * Replace the first entry of [parentValues] with [childValues] if it is a map,
         * otherwise store [childValues] under [childId] in that entry.
         */
        @Suppress("UNCHECKED_CAST")
        fun replaceChildValues(
            parentValues: MutableList<MutableMap<String, Any?>>,
            childId: String,
            childValues: Any?,
        ) {
            if (childValues is Map<*, *>) {
                // A map of values cannot be stored in a single key value pair
                parentValues.removeAt(0)
                parentValues.add(0, childValues as MutableMap<String, Any?>)
            } else {
                val childIterator = parentValues[0].iterator()
                while (childIterator.hasNext()) {
                    val entry = childIterator.next()
                    if (entry.key == childId) {
                        // remove all occurrences of the child
                        childIterator.remove()
                    }
                }
                // Example: {a=x, b=y} with child "a" sending "z" gives {b=y, a=z}.
                parentValues[0][childId] = childValues
            }
        }
    }
}

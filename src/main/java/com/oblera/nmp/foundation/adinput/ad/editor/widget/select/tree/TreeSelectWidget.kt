/*
 * Shows a tree of choices as a stack of spinners, one for each level of the current selection
 * path, and can fold them into a one-line summary. Selections live in the dynamic data's values
 * map, keyed by each item's commitKey. updateWithDynamicData stores the data, rebuilds the
 * spinners from the map and then applies the collapse state. A spinner selection goes through
 * onValueChanged, which updates the map, drops deeper keys, rebuilds the spinners and notifies the
 * listener. configureWithModel must run before anything reads the lateinit widgetModel.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.tree

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.children

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.AdInputWidget
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetBridge
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetUtils
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetValueChangeListener
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.DynamicWidgetData
import com.oblera.nmp.foundation.adinput.ad.editor.widget.data.TreeSelectWidgetState
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputWidgetModel
import com.oblera.nmp.foundation.adinput.admodel.model.TreeSelectWidgetModel

import kotlin.math.max

import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty

class TreeSelectWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), AdInputWidget {
    override var widgetBridge: WidgetBridge? = null

    private val spinnerContainer: ViewGroup
    private val collapsedContentLayout: CollapsedContentLayout
    private var changeListener: WidgetValueChangeListener? = null
    lateinit var widgetModel: AdInputWidgetModel
    private var widgetState: TreeSelectWidgetState? = null
    private var dynamicData: DynamicWidgetData? = null

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType


    /**
     * A new TreeSelectItem is built from the model's rootModel on every access, and the cast
     * throws if the model is not a TreeSelectWidgetModel.
     */
    private val rootSelectItem: TreeSelectItem
        get() {
            val model = widgetModel as TreeSelectWidgetModel
            return TreeSelectItem(model.rootModel)
        }

    /**
     * Null when there is no dynamic data or its values are not a MutableMap; every write through
     * it uses ?. and then does nothing.
     */
    private val commitValues: MutableMap<String, Any>?
        get() = dynamicData?.values as? MutableMap<String, Any>


    private val collapsedContent: String
        get() {
            val segments = getTreeSegments(rootSelectItem)
            val builder = StringBuilder()
            // Only the last two segments are kept, for example [A, B, C] gives min 1 and "B/C",
            // [A] gives "A", and an empty list gives "".
            val min = max(segments.size - 2, 0)
            for (i in min until segments.size) {
                if (i != min) {
                    builder.append("/")
                }
                builder.append(segments[i])
            }
            return builder.toString()
        }


    init {
        inflate(context, R.layout.adinput_treeselectwidget, this)
        spinnerContainer = findViewById(R.id.treeselect_spinners)
        collapsedContentLayout = findViewById(R.id.treeselect_collapsed)
        collapsedContentLayout.setExpandButtonListener {
            // Setting forceExpand makes later updateCollapsedState calls keep the spinners
            // expanded.
            widgetState?.forceExpand = true
            setCollapsedState(false)
        }
    }

    override fun configureWithModel(model: AdInputWidgetModel) {
        // The spinners are rebuilt only when the model id changes, so reconfiguring with the same
        // id keeps the current spinners and their selections.
        val oldModelId = if (::widgetModel.isInitialized) widgetModel.id else null
        this.widgetModel = model
        val newModelId = model.id

        if (oldModelId != newModelId) {
            spinnerContainer.removeAllViews()
            spinnerContainer.addView(createSpinnerView(spinnerContainer, rootSelectItem))
        }
    }

    /**
     * Updates the input with warning orn error messages.
     */
    override fun updateViolation() {
        val metadata = dynamicData?.metadata as? Map<String, String>
        val isActive = widgetState?.violationsEnabled == true
        // Metadata is null when it is not a Map, and warnings show only when the state has
        // violations enabled.
        ViewUtil.forEachChild(spinnerContainer) {
            if(it is TreeSelectSpinner) {
                it.updateWithMetadata(metadata, isActive)
            }
        }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        dynamicData = data
        // A map is created here so that commitValues is non-null for the spinner rebuild and
        // canCollapseTree can pass.
        if (data.values == null) {
            data.values = mutableMapOf<String, Any>()
        }
        populateSpinnerViews()
        // The cast throws if the state is null or of another type.
        widgetState = data.widgetState as TreeSelectWidgetState
        updateCollapsedState(widgetState!!)
    }

    fun populateSpinnerViews() {
        val relevantItems = findDisplayableItems()
        // Surplus spinners are removed from the end and missing ones are appended, while spinners
        // already at a matching index are reused.
        if (spinnerContainer.childCount > relevantItems.size) {
            spinnerContainer.removeViews(relevantItems.size, spinnerContainer.childCount - relevantItems.size)
        } else if (spinnerContainer.childCount < relevantItems.size) {
            for (i in spinnerContainer.childCount until relevantItems.size) {
                val spinner = createSpinnerView(spinnerContainer, relevantItems[i])
                // Every spinner after the first gets the small top margin and this widget's own
                // bottom margin, and keeps its start and end margins.
                if (i > 0 && spinner.layoutParams is MarginLayoutParams) {
                    val topMargin = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_small)
                    val params = spinner.layoutParams as MarginLayoutParams
                    val startMargin = params.marginStart
                    val endMargin = params.marginEnd
                    val bottomMargin = (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
                    params.setMargins(startMargin, topMargin, endMargin, bottomMargin)
                }
                spinnerContainer.addView(spinner)
            }
        }

        // After trimming or appending, each displayable item must have exactly one spinner at the
        // same index.
        AssertUtils.criticalAssertThat(relevantItems.size == spinnerContainer.childCount)
        spinnerContainer.children.forEachIndexed { index, view ->
            val spinner = view as TreeSelectSpinner
            val item = relevantItems[index]
            // A spinner is re-initialized only when its item changed, but it is given the current
            // values on every pass.
            if (spinner.spinnerItem != item) {
                configureSpinnerView(spinner, item)
            }
            commitValues?.let {
                spinner.assignValues(it)
            }
        }
    }


    /**
     * For example, if the root's value selects "car" and Car has children, the list becomes [root,
     * Car]; if Car's value then selects a childless item, the list stays [root, Car].
     */
    fun findDisplayableItems(): MutableList<TreeSelectItem> {
        val relevantItems = mutableListOf<TreeSelectItem>()
        relevantItems.add(rootSelectItem)
        findDisplayableItems(rootSelectItem, relevantItems)
        return relevantItems
    }

    /**
     * Recursion stops when the value is missing or empty, matches no child, or selects a child
     * without children, because a leaf needs no further spinner.
     */
    fun findDisplayableItems(currentItem: TreeSelectItem, relevantItems: MutableList<TreeSelectItem>) {
        val value = commitValues?.get(currentItem.commitKey) as? String
        if (value.isNotNullOrEmpty()) {
            val selectedChild = currentItem.childItems?.find {
                it.commitValue == value
            }
            if (selectedChild != null) {
                if (!selectedChild.childItems.isNullOrEmpty()) {
                    relevantItems.add(selectedChild)
                    findDisplayableItems(selectedChild, relevantItems)
                }
            }
        }
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    /**
     * Collects the labels of the selected path below treeSelectItem, including a selected leaf,
     * which findDisplayableItems leaves out.
     */
    fun getTreeSegments(treeSelectItem: TreeSelectItem): List<String> {
        val tree = arrayListOf<String>()
        val children = treeSelectItem.childItems
        val value = commitValues?.get(treeSelectItem.commitKey) as? String
        val child = children?.find {
            it.commitValue == value
        }
        if (child != null) {
            tree.add(child.label)
            val node = getTreeSegments(child)
            tree.addAll(node)
        }
        return tree
    }

    fun updateCollapsedState(widgetState: TreeSelectWidgetState) {
        // If the tree cannot collapse, forceExpand is set so that it stays expanded on later
        // updates, even after every spinner is filled.
        if (!widgetState.forceExpand) {
            if (canCollapseTree()) {
                collapsedContentLayout.collapse(dynamicData, widgetModel.label, collapsedContent)
                setCollapsedState(true)
            } else {
                setCollapsedState(false)
                widgetState.forceExpand = true
            }
        } else {
            setCollapsedState(false)
        }
    }

    /**
     * Collapsing needs a values map and text in every spinner.
     */
    fun canCollapseTree() = dynamicData?.values != null && !hasEmptySpinner()

    /**
     * True when at least one spinner's edit text is null or empty.
     */
    fun hasEmptySpinner(): Boolean =
        spinnerContainer.children.filter {
            it is TreeSelectSpinner && it.getEditText()?.text.isNullOrEmpty()
        }.count() > 0

    private fun setCollapsedState(isCollapsed: Boolean) {
        widgetState?.isCollapsed = isCollapsed
        // The summary layout and the spinner container are shown exclusively of each other.
        collapsedContentLayout.visibility = if (isCollapsed) VISIBLE else GONE
        spinnerContainer.visibility = if (isCollapsed) GONE else VISIBLE
    }

    fun createSpinnerView(container: ViewGroup, item: TreeSelectItem): TreeSelectSpinner {
        // An invalid item is only reported, and the spinner is still inflated and configured for
        // it.
        ensureValidItem(item)
        val spinner =
            LayoutInflater.from(container.context)
                .inflate(R.layout.adinput_treeselectwidget_item, container, false) as TreeSelectSpinner
        configureSpinnerView(spinner, item)
        return spinner
    }

    fun configureSpinnerView(spinner: TreeSelectSpinner, item: TreeSelectItem) {
        // The spinner's callback passes the parent item and the selected value as a destructured
        // pair.
        spinner.initialize(item) { (parentItem, selectedValue) ->
            onValueChanged(parentItem, selectedValue)
        }
    }

    fun ensureValidItem(item: TreeSelectItem) {
        if (!item.isValidSpinnerParent()) {
            AssertUtils.sendCriticalException(
                IllegalArgumentException(
                    "Unable to build ${TreeSelectSpinner::class.java.simpleName} " +
                        "for ${TreeSelectItem::class.java.simpleName} with key '${item.commitKey}' " +
                        "and ${item.childItems?.size ?: 0} children."
                )
            )
        }
    }

    fun onValueChanged(parentItem: TreeSelectItem, selectedValue: String?) {
        // An unchanged selection does nothing, which avoids needless rebuilds and listener calls.
        if (selectedValue != commitValues?.get(parentItem.commitKey) as? String) {
            commitValues?.remove(parentItem.commitKey)
            if (selectedValue != null) {
                // The value is stored under the empty string if commitKey is null.
                commitValues?.set(parentItem.commitKey ?: "", selectedValue)
            }
            // Every descendant key is removed, so a deeper selection made under the old value
            // cannot survive under the new one; for example, changing "car" to "boat" clears the
            // old model choice before the spinners are rebuilt.
            val childIds = mutableSetOf<String>()
            addAllChildIds(childIds, parentItem)
            childIds.forEach {
                commitValues?.remove(it)
            }
            populateSpinnerViews()
            // The listener gets the same map object that this widget keeps changing, with a delay
            // that depends on the widget type.
            val delay = WidgetUtils.getCommitDelay(widgetModel.widgetType)
            changeListener?.onValuesChanged(widgetModel,commitValues, delay)
        }
    }

    fun addAllChildIds(collectedIds: MutableSet<String>, parentItem: TreeSelectItem) {
        parentItem.childItems?.forEach { child ->
            if (child.commitKey != null) {
                collectedIds.add(child.commitKey)
                addAllChildIds(collectedIds, child)
            }
        }
    }
}

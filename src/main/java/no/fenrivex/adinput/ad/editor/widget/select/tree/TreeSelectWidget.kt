/*
 * Keeps a chain of TreeSelectSpinner views in step with a tree of TreeSelectItem, built from the
 * model's root, and with the commit values stored in the dynamic data's values map.
 * configureWithModel creates the root spinner. updateWithDynamicData stores the data, rebuilds the
 * spinner chain along the selected path and then chooses the collapsed or the expanded view. A
 * spinner change goes through onValueChanged, which writes the selection into the shared values
 * map, removes the descendant keys, syncs the spinners again and tells the change listener.
 * configureWithModel must run first, because widgetId, widgetType and rootSelectItem all read the
 * lateinit widgetModel.
 */
package no.fenrivex.adinput.ad.editor.widget.select.tree

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.widget.AdInputWidget
import no.fenrivex.adinput.ad.editor.widget.WidgetBridge
import no.fenrivex.adinput.ad.editor.widget.WidgetType
import no.fenrivex.adinput.ad.editor.widget.WidgetUtils
import no.fenrivex.adinput.ad.editor.widget.WidgetValueChangeListener
import no.fenrivex.adinput.ad.editor.widget.data.DynamicWidgetData
import no.fenrivex.adinput.ad.editor.widget.data.TreeSelectWidgetState
import no.fenrivex.adinput.ad.model.AdInputWidgetModel
import no.fenrivex.adinput.ad.model.TreeSelectWidgetModel
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Tree select widget. The root item always gets a [TreeSelectSpinner]. When a spinner has a selected value and the
 * selected child item has child items itself, a spinner is added for that child item.
 *
 * i.e
 *         A1
 *     <  B1 <
 *     <           C2C
 *     <           C4C
 *     <    B2 <
 *     <           C1C
 *     <           C2C
 * When editing each spinner shows the following:
 *     root            shows the values for the primary category.
 *     A1              shows the values for A1 children.
 *     A1/B1           shows the values for B1 children.
 *
 * When collapsed only the last two selected segments are shown i.e. B1/C2C
 * */
@Suppress("UNCHECKED_CAST")
class TreeSelectWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs), AdInputWidget {
    override var widgetBridge: WidgetBridge? = null
    private lateinit var widgetModel: AdInputWidgetModel
    private val spinnerContainer: ViewGroup
    private val collapsedContentLayout: CollapsedContentLayout
    private var changeListener: WidgetValueChangeListener? = null
    private var dynamicData: DynamicWidgetData? = null
    private var widgetState: TreeSelectWidgetState? = null

    init {
        inflate(context, R.layout.adinput_treeselectwidget, this)
        spinnerContainer = findViewById(R.id.treeselect_spinners)
        collapsedContentLayout = findViewById(R.id.treeselect_collapsed)
        // Setting forceExpand here stops updateCollapsedState from collapsing the tree again on
        // later updates; when widgetState is still null, only the view visibility changes.
        collapsedContentLayout.setExpandButtonListener {
            widgetState?.forceExpand = true
            setCollapsedState(false)
        }
    }

    override val widgetId: String
        get() = widgetModel.id

    override val widgetType: WidgetType
        get() = widgetModel.widgetType

    override fun configureWithModel(model: AdInputWidgetModel) {
        // Spinners are rebuilt only on the first call or when the model id changes; a new model
        // with the same id keeps the existing spinners.
        val shouldSetupSpinners = !this::widgetModel.isInitialized || widgetModel.id != model.id
        widgetModel = model
        if (shouldSetupSpinners) {
            spinnerContainer.removeAllViews()
            spinnerContainer.addView(createSpinnerView(spinnerContainer, rootSelectItem))
        }
    }

    override fun updateViolation() {
        // When the metadata is not a Map, the cast yields null and that null is passed to every
        // spinner.
        val violationMetadata = dynamicData?.metadata as? Map<String, Any?> // pledge: metadata is of type [Map<String, Object>]
        val enableViolations = widgetState?.violationsEnabled == true
        ViewUtil.forEachChild(spinnerContainer) {
            if (it is TreeSelectSpinner) {
                it.updateWithMetadata(violationMetadata, enableViolations)
            }
        }
    }

    override fun updateWithDynamicData(data: DynamicWidgetData) {
        this.dynamicData = data
        // A missing values map is replaced with an empty one, so commitValues gives onValueChanged
        // a map it can write into.
        data.values = data.values ?: mutableMapOf<String, Any?>() // pledge: values of this widget is of type [Map<String, Object>]
        populateSpinnerViews()
        // Spinners are populated before the collapse decision because hasEmptySpinner reads the
        // text the spinners show.
        val state = data.widgetState as TreeSelectWidgetState
        widgetState = state
        updateCollapsedState(state)
    }

    /** Populate spinners for current item and recursivly for all child items that has at least one child item */
    private fun populateSpinnerViews() {
        val viewItems = findDisplayableItems()
        // The container is resized to one spinner per displayable item: extra trailing spinners
        // are removed and missing ones appended, so child i always pairs with viewItems[i].
        if (spinnerContainer.childCount > viewItems.size) {
            spinnerContainer.removeViews(viewItems.size, spinnerContainer.childCount - viewItems.size)
        } else if (spinnerContainer.childCount < viewItems.size) {
            for (i in spinnerContainer.childCount until viewItems.size) {
                val view = createSpinnerView(spinnerContainer, viewItems.get(i))
                // Every spinner after the first gets a small top margin and takes this widget's
                // bottom margin (0 when the widget has no margin params); the first keeps its
                // inflated margins.
                if (i > 0) {
                    val lp = view.layoutParams as? MarginLayoutParams
                    lp?.also {
                        it.setMargins(it.marginStart, resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_small),
                                it.marginEnd, (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)
                    }
                }
                spinnerContainer.addView(view)
            }
        }
        AssertUtils.criticalAssertThat(viewItems.size == spinnerContainer.childCount)
        spinnerContainer.children.forEachIndexed { index, it ->
            (it as TreeSelectSpinner).let { spinner ->
                val item = viewItems.get(index)
                // Only a spinner whose item at that position has changed is initialized again, but
                // every spinner gets the current values so it can show its selection.
                if (spinner.spinnerItem != item) {
                    configureSpinnerView(spinner, item)
                }
                commitValues?.let {
                    spinner.assignValues(it)
                }
            }
        }
    }

    /** Find spinner items that should be displayed together with the spinner value for the item and nested tree items.
     * * Root item is always returned.
     * * A tree item is returned if it is the selected child of a returned item and has child items itself.
     */
    private fun findDisplayableItems(): List<TreeSelectItem> {
        // The root always comes first; the recursive overload then appends the items along the
        // selected path.
        val viewItems = mutableListOf<TreeSelectItem>(rootSelectItem)
        findDisplayableItems(rootSelectItem, viewItems)
        return viewItems
    }

    private fun findDisplayableItems(currentItem: TreeSelectItem, relevantItems: MutableList<TreeSelectItem>) {
        // The walk stops when the item has no non-empty selected value, when no child matches it,
        // or when the matched child has no children. For example, if the root selects X, X has
        // children and X selects Y, which has none, the result is [root, X]: two spinners, the
        // second listing X's children.
        val selectedValue = commitValues?.get(currentItem.commitKey) as? String
        if (selectedValue.isNotNullOrEmpty()) {
            currentItem.childItems?.firstOrNull { it.commitValue == selectedValue }?.also {
                if (!it.childItems.isNullOrEmpty()) {
                    relevantItems.add(it)
                    findDisplayableItems(it, relevantItems)
                }
            }
        }
    }

    override fun setChangeListener(listener: WidgetValueChangeListener) {
        changeListener = listener
    }

    /**
     * Returns the labels along the selected path below the given item, without the item's own
     * label. Root → X → Y gives [X, Y], and a selection that matches no child ends the path.
     */
    private fun getTreeSegments(treeSelectItem: TreeSelectItem): List<String> {
        val childTreeSegments = ArrayList<String>()
        val selectedSubCategoryCommitValue =
                if (treeSelectItem.childItems != null)
                    commitValues?.get(treeSelectItem.commitKey) as? String
                else null
        val selectedChildItem = treeSelectItem.childItems?.firstOrNull { it.commitValue == selectedSubCategoryCommitValue }
        if (selectedChildItem != null) {
            childTreeSegments.add(selectedChildItem.label)
            childTreeSegments.addAll(getTreeSegments(selectedChildItem))
        }
        return childTreeSegments
    }

    private fun updateCollapsedState(widgetState: TreeSelectWidgetState) {
        // A forced expand always wins. Otherwise the tree collapses when it can, and if it cannot,
        // forceExpand is set so that it stays expanded on later updates even once every spinner is
        // filled.
        if (!widgetState.forceExpand) {
            if (canCollapseTree()) {
                collapsedContentLayout.collapse(dynamicData, widgetModel.label, getCollapsedContent())
                setCollapsedState(true)
            } else {
                setCollapsedState(false);
                widgetState.forceExpand = true
            }
        } else {
            setCollapsedState(false)
        }
    }

    private fun canCollapseTree(): Boolean {
        // The tree can collapse only when values exist and every spinner shows text; a spinner
        // with a null editText or null text counts as empty.
        return dynamicData?.values != null && !hasEmptySpinner()
    }

    private fun setCollapsedState(collapsed: Boolean) {
        // This keeps widgetState.isCollapsed matching whichever of the two views is visible.
        widgetState?.isCollapsed = collapsed
        collapsedContentLayout.visibility = if (collapsed) View.VISIBLE else View.GONE
        spinnerContainer.visibility = if (collapsed) View.GONE else View.VISIBLE
    }

    private fun hasEmptySpinner(): Boolean {
        return spinnerContainer.children.any {
            it is TreeSelectSpinner
                    && it.editText?.text?.isEmpty() != false
        }
    }

    /**
     * A new TreeSelectItem is built from the current model on each read.
     */
    private val rootSelectItem: TreeSelectItem
        get() = TreeSelectItem(
                (widgetModel as TreeSelectWidgetModel).rootModel)

    /**
     * This is null when there is no dynamic data or when its values are not a MutableMap.
     */
    private val commitValues: MutableMap<String, Any>? get() = dynamicData?.values as? MutableMap<String, Any>

    private fun createSpinnerView(container: ViewGroup, item: TreeSelectItem): TreeSelectSpinner {
        // An invalid item is only reported; the spinner is still inflated and configured for it.
        ensureValidItem(item)
        LayoutInflater.from(container.context).inflate(R.layout.adinput_treeselectwidget_item, container, false).let {
            val spinner = it as TreeSelectSpinner
            configureSpinnerView(spinner, item)
            return spinner;
        }
    }

    private fun configureSpinnerView(spinner: TreeSelectSpinner, item: TreeSelectItem) {
        spinner.initialize(item) { (parentItem, selectedValue) ->
            onValueChanged(parentItem, selectedValue)
        }
    }

    private fun ensureValidItem(item: TreeSelectItem) {
        if (!item.isValidSpinnerParent()) {
            AssertUtils.sendCriticalException(IllegalArgumentException("" +
                    "Unable to build ${TreeSelectSpinner::class.java.simpleName} for " +
                    "${TreeSelectItem::class.java.simpleName} with key '${item.commitKey}' and " +
                    "${item.childItems?.size ?: 0} children."))
        }
    }

    private fun onValueChanged(parentItem: TreeSelectItem, selectedValue: String?) {
        val commitValues = commitValues
        // Nothing happens when the selection equals the stored value. A null selection removes the
        // key, and a null commitKey is stored under "".
        if (selectedValue != commitValues?.get(parentItem.commitKey) as? String) {
            commitValues?.remove(parentItem.commitKey)
            if (selectedValue != null) {
                commitValues?.put(parentItem.commitKey ?: "", selectedValue)
            }
            // The keys of all descendants of parentItem are removed, not only those on the
            // selected branch, so selections made under the old choice do not survive the change.
            mutableSetOf<String>().also {
                addAllChildIds(it, parentItem)
                it.forEach { commitValues?.remove(it) }
            }
            // The spinners are re-synced only after the map has changed, so the chain follows the
            // new path; the listener then gets that same map with the commit delay for this widget
            // type.
            populateSpinnerViews()
            val commitDelay = WidgetUtils.getCommitDelay(widgetModel.widgetType)
            changeListener?.onValuesChanged(widgetModel, this.commitValues, commitDelay)
        }
    }

    private fun addAllChildIds(collectedIds: MutableSet<String>, parentItem: TreeSelectItem) {
        // Recursion goes only through children that have a non-null commitKey; the subtree of a
        // child without a key is skipped.
        parentItem.childItems?.forEach {
            val id = it.commitKey
            if (id != null) {
                collectedIds.add(id)
                addAllChildIds(collectedIds, it)
            }
        }
    }

    private fun getCollapsedContent(): String {
        val collapsedContent = StringBuilder()
        val treeSegments = getTreeSegments(rootSelectItem)
        // Only the last two segments are kept: [A, B, C] gives startAt 1 and "B/C", [A] gives "A",
        // and no segments gives an empty string.
        val startAt = maxOf((treeSegments.size - 2), 0)
        treeSegments.subList(startAt, treeSegments.size).forEachIndexed { index, segment ->
            if (index != 0) collapsedContent.append("/")
            collapsedContent.append(segment)
        }
        return collapsedContent.toString()
    }
}

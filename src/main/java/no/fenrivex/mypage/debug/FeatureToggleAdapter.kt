/*
 * Lists feature toggles in a RecyclerView as collapsible category headers, each followed by its
 * features while the category is expanded. allItems is the flat list the adapter reads. It is
 * rebuilt by extractAllPresentableItems from featureMap and expandedCategories whenever a header
 * is clicked, and the header click then sends matching change notifications. Feature rows read and
 * store preference overrides through FeatureTogglePresenter, and experiment features show their
 * VARIANT children as radio buttons. View types 1 and 2 also drive the separator rules in
 * allowItemDividerBelow.
 */
package no.fenrivex.mypage.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.ExperimentParentSpec
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureGroup
import no.fenrivex.mypage.R
import no.fenrivex.recyclerview.SectionHeaderView
import no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter

class FeatureToggleAdapter(
    private val featuresPresenter: FeatureTogglePresenter,
    private val featureMap: Map<FeatureGroup, List<Feature>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SeparatorDecorationAdapter {
    /**
     * Starts with UNCATEGORIZED so that group is open on first display. It must be declared before
     * allItems, because allItems' initializer reads this list and Kotlin runs property
     * initializers in order.
     */
    private val expandedCategories: MutableList<FeatureGroup> = mutableListOf(FeatureGroup.UNCATEGORIZED)
    /**
     * Held only between attach and detach so header clicks can refresh item decorations.
     */
    private var recyclerView: RecyclerView? = null
    private var allItems: List<Any> = extractAllPresentableItems(featureMap)
    /**
     * Variants are left out of the list and are looked up here when their parent experiment is
     * bound.
     */
    private val allVariants = featureMap[FeatureGroup.VARIANT].orEmpty()

    init {
        // Stable ids let RecyclerView match rows across the range insert and remove notifications
        // sent by header clicks.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return allItems.size
    }

    override fun getItemId(position: Int): Long {
        // Features are keyed by the hash of their value and headers by the group's own hash, so a
        // feature keeps its id when rows above it appear or vanish.
        return when (val item = allItems[position]) {
            is Feature -> item.value.hashCode().toLong()
            else -> item.hashCode().toLong()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            // feature item
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.debug_feature, parent, false)
                return FeatureToggleViewHolder(view)
            }
            // any other view type is shown as a category header
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    no.fenrivex.recyclerview.R.layout.section_header_list_item, parent, false
                )
                val holder = HeaderItemViewHolder(view as SectionHeaderView)
                view.setOnClickListener {
                    // toggle the category's features
                    val itemPosition = allItems.indexOf(holder.featureGroup)
                    val firstItemPosition = itemPosition + 1
                    val collapsing = expandedCategories.contains(holder.featureGroup)

                    // This matches the number of rows added or dropped, since
                    // extractAllPresentableItems adds the group's whole list. For example, a
                    // header at 3 with 4 features removes or inserts positions 4 to 7.
                    val collapsingOrExpandingCount: Int = featureMap[holder.featureGroup]?.size ?: 0

                    if (collapsing) {
                        expandedCategories.remove(holder.featureGroup)
                    } else {
                        expandedCategories.add(holder.featureGroup)
                    }
                    // The list must be rebuilt before notifying, because RecyclerView reads the
                    // new count during the update.
                    allItems = extractAllPresentableItems(featureMap)
                    // Dividers depend on the type of the neighbouring item, and those neighbours
                    // just changed.
                    recyclerView?.invalidateItemDecorations()
                    // Rebinds the header so its collapse indicator follows the new state.
                    notifyItemChanged(itemPosition)
                    if (collapsing) {
                        notifyItemRangeRemoved(firstItemPosition, collapsingOrExpandingCount)
                    } else {
                        notifyItemRangeInserted(firstItemPosition, collapsingOrExpandingCount)
                    }
                }
                return holder
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderItemViewHolder) {
            val group = allItems[position] as FeatureGroup
            // The count is the full size of the group, whether or not the group is expanded.
            val featureMap = featureMap[group]
            holder.setCategory(
                group = group,
                count = featureMap?.size ?: 0,
                isCollapsed = !expandedCategories.contains(group)
            )
        } else if (holder is FeatureToggleViewHolder) {
            val featureItem = allItems[position] as Feature
            holder.setFeature(featureItem)
        }
    }

    // 1 = category header, 2 = feature item
    override fun getItemViewType(position: Int): Int =
        when (allItems.getOrNull(position)) {
            is FeatureGroup -> 1
            is Feature -> 2
            else -> -1
        }

    override fun allowItemDividerBelow(position: Int): Boolean {
        val nextPosition = position + 1
        return when (getItemViewType(position)) {
            // A header gets a divider only when another header follows, meaning it is collapsed. A
            // feature gets one unless a header follows. For the last item the next position is out
            // of range and getItemViewType returns -1, so a feature there gets a divider and a
            // header does not.
            1 -> nextPosition < itemCount && getItemViewType(nextPosition) == 1
            else -> getItemViewType(nextPosition) != 1
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    inner class FeatureToggleViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val featureView: FeatureView = view.findViewById(R.id.feature_view)
        val variantsView: FeatureVariantsView = view.findViewById(R.id.feature_variants)

        fun setFeature(feature: Feature) {
            // Only experiment parents have variants, namely the VARIANT features for which
            // isChildOf reports this feature.
            val experimentVariants = when (feature.spec) {
                is ExperimentParentSpec -> allVariants.filter { it.isChildOf(feature) }
                else -> emptyList()
            }
            featureView.apply {
                setFeature(featuresPresenter, feature)
                // Listeners are set on every bind because holders are recycled for other features,
                // and each listener captures this feature and its variants.
                setOnCheckedChanged { theFeature, isEnabled ->
                    featuresPresenter.setFeaturePref(theFeature, isEnabled)
                    updateResetButton(feature, experimentVariants)
                }
                // Clears the override of the feature and of each variant by storing null, then
                // hides the button.
                setOnResetClicked { uncheckedFeature: Feature ->
                    // reset the unchecked toggles
                    featuresPresenter.setFeaturePref(uncheckedFeature, null)
                    // reset all variants
                    experimentVariants.forEach { variant -> featuresPresenter.setFeaturePref(variant, null) }
                    // and hide the reset button
                    showResetButton(false)
                }
                updateResetButton(feature, experimentVariants)
            }
            when (feature.spec) {
                is ExperimentParentSpec -> {
                    variantsView.apply {
                        setFeatureVariants(featuresPresenter, experimentVariants)
                        setOnVariantCheckedChanged { variant, isChecked ->
                            featuresPresenter.setFeaturePref(variant, isChecked)
                            updateResetButton(feature, experimentVariants)
                        }
                    }
                }
                else -> {
                    // The empty default list hides any radio buttons left from an experiment
                    // previously bound to this recycled view.
                    variantsView.setFeatureVariants(featuresPresenter)
                }
            }
        }

        fun updateResetButton(feature: Feature, experimentVariants: List<Feature>) {
            // A feature counts as overridden when it or any of its variants has a stored or
            // pending preference.
            val isOverridden =
                hasAnyFeaturePref(feature) || experimentVariants.any { variant ->
                    hasAnyFeaturePref(variant)
                }
            // This only ever shows the button; hiding it happens in the reset handler.
            if (isOverridden) {
                featureView.showResetButton(isOverridden)
            }
        }

        fun hasAnyFeaturePref(feature: Feature): Boolean {
            return featuresPresenter.hasFeaturePref(feature) || featuresPresenter.hasPendingFeaturePref(feature)
        }
    }

    inner class HeaderItemViewHolder(
        view: SectionHeaderView
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Set on each bind and read by the click listener to know which group to toggle.
         */
        lateinit var featureGroup: FeatureGroup

        fun setCategory(group: FeatureGroup, count: Int, isCollapsed: Boolean) {
            featureGroup = group
            populateHeader(itemView as SectionHeaderView, group, count, isCollapsed)
        }

        fun populateHeader(
            view: SectionHeaderView,
            group: FeatureGroup,
            count: Int,
            isCollapsed: Boolean
        ) {
            view.setTitle(group.toString())
            view.setCountText(count.toString())
            view.setCompoundDrawable(isCollapsed)
        }
    }

    private fun extractAllPresentableItems(featureMap: Map<FeatureGroup, List<Feature>>): List<Any> =
        mutableListOf<Any>().apply {
            // The VARIANT group is left out because variants are shown under their parent, and
            // empty groups get no header. Groups appear in the map's iteration order.
            val distinctMap = featureMap.filter {
                it.key != FeatureGroup.VARIANT && it.value.isNotEmpty()
            }
            distinctMap.forEach { (category: FeatureGroup, items: List<Feature>) ->
                add(category)
                if (category in expandedCategories) {
                    addAll(items)
                }
            }
        }
}

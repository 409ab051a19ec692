package no.fenrivex.expandcollapselist.expandablenumberedlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.expandcollapselist.R
import no.fenrivex.expandcollapselist.expandcollapse.ExpandAnimationListener
import no.fenrivex.expandcollapselist.expandcollapse.ExpandableItemLayout

/**
 * Instantiation of an [ExpandableNumberedListView]
 *
 * @property header,  a [TextView] to hold the header to the list
 * @property expandableSection, a [LinearLayout] which will hold to number items that will be hidden from view initaly
 * @property readMore, a [TextView] to describe the action of the expanding of the view
 * @property expandableView, a [ExpandableItemLayout] to control the expand and collpase of the expandableSection
 * @property chevron, a [ImageView] to optionally change its state when expanded vs collapsed
 *
 * */
open class ExpandableNumberedListView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Must stay above the findViewById properties: initializers run in declaration order, so the
     * layout has to be inflated before these non-null views are looked up.
     */
    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.numbered_list_container, this)
    }

    private val header: TextView = findViewById(R.id.numbered_list_header)

    private val expandableSection: LinearLayout = findViewById(R.id.numbered_list_expandable_section)
    private val readMore: TextView = findViewById(R.id.numbered_list_read_more)
    private val expandableView: ExpandableItemLayout = findViewById(R.id.numbered_list_expandable_view)
    private val chevron: ImageView = findViewById(R.id.numbered_list_chevron)

    /**
     * Replaces the header text but appends to the existing items; see populateList.
     */
    open fun setData(list: NumberedList, linkClickedListener: (url: String) -> (Unit)) {
        setHeader(list.header)
        populateList(list.items, linkClickedListener)
        // Sets the labels to match the current state, because onExpandStateToggled only updates
        // them after a toggle animation ends.
        updateReadMoreTexts(expandableView.isExpanded)
    }

    fun setHeader(headerText: String) {
        header.text = headerText
        ViewCompat.setAccessibilityHeading(header, true)
    }

    fun setHeaderIllustration(@DrawableRes illustrationResource: Int) {
        val illustrationDrawable = ViewUtil.getDrawableCompat(this, illustrationResource)
        DrawableUtils.setCompoundDrawableRight(header, illustrationDrawable)
    }

    /**
     * Items are appended to expandableSection and nothing is removed, so a second call adds more
     * rows, again numbered from 1, and replaces the trigger's click listener.
     */
    fun populateList(data: List<NumberedListItem>, linkClickedListener: (url: String) -> (Unit)) {

        data.forEachIndexed { index, numberedListItem ->
            val listItemView = NumberedListItemView(context)
            // Numbering is 1-based, so the third item shows "3".
            listItemView.setItemNumber(index + 1)
            listItemView.setItemText(numberedListItem.title, numberedListItem.body)
            numberedListItem.links?.forEach { link ->
                listItemView.setItemLink(link, linkClickedListener)
            }
            expandableSection.addView(listItemView)
        }

        // Captured by the layout callback and the click listener. It stays null until the first
        // layout pass, so a click before then passes null to toggleExpandState.
        var containerHeight: Int? = null

        // remember the laid out height of the list, then hide it
        ViewUtil.afterLayout(expandableView.expandableChild) { view ->
            containerHeight = view.height
            // Hidden only after its height is read, so the height is the full, visible height of
            // the list.
            view.visibility = View.GONE
        }

        // resize according to new content
        expandableView.triggerView.setOnClickListener {
            expandableView.toggleExpandState(
                object : ExpandAnimationListener {
                    override
                    fun onExpandEnd() {
                        // State is read back from expandableView after the animation ends rather
                        // than assumed, so the labels follow the actual result.
                        onExpandStateToggled(expandableView.isExpanded)
                    }

                    override
                    fun onCollapseEnd() {
                        onExpandStateToggled(expandableView.isExpanded)
                    }
                },
                containerHeight
            )
        }
    }

    internal fun onExpandStateToggled(expanded: Boolean) {
        updateReadMoreTexts(expanded)
        if (expanded) {
            // Tracking fires only when the list is shown, never on collapse.
            trackShowList()
        }
    }

    private fun updateReadMoreTexts(expanded: Boolean) {
        readMore.text =
            if (expanded) {
                resources.getString(R.string.read_more_expanded)
            } else {
                resources.getString(R.string.read_more_collapsed)
            }

        // The description names the action a tap performs, so an expanded list announces "close".
        chevron.contentDescription =
            if (expanded) {
                resources.getString(R.string.chevron_close_content_description)
            } else {
                resources.getString(R.string.chevron_open_content_description)
            }
    }

    /**
     * Override this to add analytics for when the content of this list is shown
     */
    open fun trackShowList() {
        // Override this to add analytics for when the content of this list is shown
    }
}

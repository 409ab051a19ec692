package no.fenrivex.expandcollapselist.expandablenumberedlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import no.fenrivex.expandcollapselist.R

/**
 * Instantiation of an [NumberedListItemView]
 *
 * @property numberedListItemNumberView : a [TextView] to hold the number to be associated with this item numberedListItemTitleView : a [TextView] to hold the title of the item numberedListItemBodyView : a [TextView] to hold the body of the item numberedListRightColumn : a [LinearLayout] that will hold the links to be added to the right hand side of the item
 *
 */
class NumberedListItemView : LinearLayout {

    // constructors
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    /**
     * Must run before the property initializers below, which look up views in the inflated layout.
     */
    init {
        View.inflate(context, R.layout.numbered_list_item, this)
    }

    private val numberedListItemNumberView: TextView = findViewById(R.id.numbered_list_item_number)
    private val numberedListItemTitleView: TextView = findViewById(R.id.numbered_list_item_title)
    private val numberedListItemBodyView: TextView = findViewById(R.id.numbered_list_item_body)
    private val numberedListRightColumn: LinearLayout = findViewById(R.id.numered_list_right_column)

    fun setItemNumber(number: Int) {
        numberedListItemNumberView.text = number.toString()
        // Visibility is set here, so the number shows only once a number has been assigned.
        numberedListItemNumberView.visibility = View.VISIBLE
    }

    fun setItemText(title: String, body: String) {
        numberedListItemTitleView.text = title
        numberedListItemBodyView.text = body
    }

    fun setItemLink(itemLink: NumberedListItemLink, linkClickListener: (url: String) -> (Unit)) {
        // Inflated with no parent, so the layout's root layout parameters are dropped; they are
        // set explicitly on the next line.
        val link = View.inflate(context, R.layout.numbered_list_item_link, null) as TextView
        link.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        link.text = itemLink.linkText
        link.setOnClickListener {
            // The URL is passed to the listener on each click, not when the link is bound.
            linkClickListener.invoke(itemLink.linkUrl)
        }
        // Each call appends one more link, so calling it again for the same item adds duplicates.
        numberedListRightColumn.addView(link)
        numberedListRightColumn.requestLayout()
    }
}

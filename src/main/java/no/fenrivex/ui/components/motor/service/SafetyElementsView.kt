/*
 * Shows a list of safety element items in one of two ways, chosen by the isTablet resource
 * boolean: phones get one IconAndTextView per item, stacked vertically, and tablets get a
 * scrollable TabLayout. On tablets every tab shares one body text view and two link buttons. Each
 * item becomes a TabItem whose bindData fills those shared views. Selecting a tab hides the shared
 * views first and then binds the selected item, and any link tap passes the link's url to the
 * caller's callback.
 */
package no.fenrivex.ui.components.motor.service

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import no.fenrivex.ui.components.R

public class SafetyElementsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // The layout is inflated into this view, so the findViewById lookups for tabs, body and
        // link buttons on the tablet path resolve here.
        View.inflate(context, R.layout.safety_elements_view, this)
        orientation = VERTICAL
    }

    public fun setDetails(list: List<Item>, safetyElementLinkClicked: (String) -> Unit) {
        if (context.resources.getBoolean(no.fenrivex.dna.R.bool.isTablet)) {
            initTabletLayout(list, safetyElementLinkClicked)
        } else {
            initPhoneLayout(list, safetyElementLinkClicked)
        }
    }

    private fun initPhoneLayout(items: List<Item>, safetyElementLinkClicked: (String) -> Unit) {
        // The getter is read once, so one LayoutParams instance is shared by every item view added
        // in the loop.
        val params = layoutParamsWithMargin

        items.forEach { item ->
            val view = IconAndTextView(context, null).apply {
                setData(item) { safetyElementLinkClicked(it) }
                layoutParams = params
            }
            addView(view)
        }
    }

    /**
     * Each read builds a fresh full-width, content-height instance with the medium margin on all
     * four sides.
     */
    private val layoutParamsWithMargin: LayoutParams
        get() {
            val margin = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium)
            return LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(margin, margin, margin, margin)
            }
        }

    private fun initTabletLayout(items: List<Item>, safetyElementLinkClicked: (String) -> Unit) {
        // Scrollable mode lets many tabs overflow sideways instead of being squeezed, and the
        // fading edge shows that more tabs are offscreen.
        val tabLayout: TabLayout = findViewById<TabLayout>(R.id.tabs).apply {
            tabMode = TabLayout.MODE_SCROLLABLE
            isHorizontalFadingEdgeEnabled = true
        }
        val linkButtonTop: Button = findViewById<Button>(R.id.link_button_top)
        val bodyTextView: TextView = findViewById<TextView>(R.id.body)
        val linkButton: Button = findViewById<Button>(R.id.link_button)
        val tabItems = createTabItems(items, bodyTextView, linkButton, linkButtonTop, safetyElementLinkClicked)
        // Tabs are added in item order, so tab.position can index tabItems directly in the
        // listener.
        tabItems
            .map { tabItem ->
                tabLayout.newTab()
                    .apply {
                        setCustomView(R.layout.safety_element_tab)
                    }
                    .setIcon(tabItem.icon)
                    .setText(tabItem.string)
            }
            .forEach { tabLayout.addTab(it) }
        // TabLayout selects the first tab as it is added, before the listener below exists, so the
        // first item must be bound by hand; with an empty list no tab exists and nothing is bound.
        if (tabItems.isNotEmpty()) tabItems[0]
            .bindData()
        tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Hide the shared views; the selected item shows the ones it has content for
                    bodyTextView.visibility = GONE
                    linkButton.visibility = GONE
                    linkButtonTop.visibility = GONE
                    // bindData shows only what the item has: a null link sets its button to GONE
                    // again, and a null description leaves the body hidden.
                    tabItems[tab.position].bindData()
                }

                override fun onTabReselected(tab: TabLayout.Tab) = Unit
                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            },
        )
    }

    private fun createTabItems(
        items: List<Item>,
        bodyTextView: TextView,
        linkButton: Button,
        linkButtonTop: Button,
        safetyElementLinkClicked: (String) -> Unit,
    ) = items.map {
        // Each object captures its own item through it, so bindData reads that item's links and
        // description when its tab is selected.
        object : TabItem() {
            override val icon: Int
                get() = it.iconId
            override val string: String
                get() = it.title.toString()

            override fun bindData() {
                bindButton(linkButtonTop, it.topLink, safetyElementLinkClicked)
                it.description?.let { text ->
                    bindText(bodyTextView, text)
                }
                bindButton(linkButton, it.link, safetyElementLinkClicked)
            }
        }
    }
}

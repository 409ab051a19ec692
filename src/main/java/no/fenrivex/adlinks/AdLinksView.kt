package no.fenrivex.adlinks

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import theme.FinnTheme

/**
 *  The View Object for common ad links
 *  AdLinksView can be placed in an xml and iterates over all instances of AdLink and creates corresponding buttons calling back when selected
 */
abstract class AdLinksView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {

    companion object {
        const val COMMON_AD_LINKS_TYPE_KEY = "common-ad-links"
        const val USEFUL_LINKS_TYPE_KEY = "link-list"
    }

    init {
        View.inflate(context, R.layout.cell_object_common_ad_links, this)
        orientation = VERTICAL
    }

    /**
     * Links are built only here, which runs when the view is inflated from XML. Later changes to
     * adLinkData are not reflected unless the view is inflated again.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Read once so the null check and the iteration use the same list. Null or empty hides the
        // whole view.
        val links = getAdLinkData()
        if (links.isNullOrEmpty()) {
            visibility = GONE
        } else {
            links.forEach {
                addView(createSimpleLinkButton(it))
            }
        }
    }

    private fun createSimpleLinkButton(
        adLink: AdLink
    ): View {
        return SingleItemRecyclerComposeView(context).apply {
            setContent {
                FinnTheme {
                    SimpleLinkButton(
                        adLink = adLink,
                        onLinkClick = {
                            onLinkClick(adLink)
                        }
                    )
                }
            }
        }
    }

    abstract fun onLinkClick(adLink: AdLink)

    /**
     * Must already give its value when onFinishInflate runs, since that is the only place it is
     * read.
     */
    abstract fun getAdLinkData(): List<AdLink>?
}

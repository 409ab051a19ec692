/*
 * Adjusts the max-page-reached box once its children are inflated. On a landscape tablet it hides
 * the change-search view and sets the info text's bottom padding to the medium dimension. All
 * other layouts are left unchanged.
 */
package no.fenrivex.android.search.actions.maxpage

import android.content.Context
import android.util.AttributeSet
import android.view.View

import kotlin.jvm.JvmOverloads

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.search.R
import no.fenrivex.legacytext.textbox.RoundedBoxLayout

internal class MaxPageReachedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RoundedBoxLayout(context, attrs, defStyleAttr) {
    override fun onFinishInflate() {
        super.onFinishInflate()
        val useTwoPane = AppEnvironment.isTablet() && AppEnvironment.isLandscape()
        if (useTwoPane) {
            findViewById<View>(R.id.max_page_change_search).visibility = View.GONE

            // Fix the padding
            val infoText = findViewById<View>(R.id.max_page_info_text)!!
            // getDimension returns pixels as a float, and toInt truncates the value, so 16.5
            // becomes 16. The left, top and right paddings are kept as they were.
            val newBottomPadding = infoText.resources.getDimension(no.fenrivex.dna.R.dimen.padding_medium).toInt()
            infoText.setPadding(
                infoText.paddingLeft,
                infoText.paddingTop,
                infoText.paddingRight,
                newBottomPadding
            )
        }
    }
}

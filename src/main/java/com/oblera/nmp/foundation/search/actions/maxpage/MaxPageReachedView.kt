/*
 * Adapts the max-page notice after inflation: on tablets in landscape the change-search view is
 * hidden and the info text gets medium bottom padding instead.
 */
package com.oblera.nmp.foundation.search.actions.maxpage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.oblera.nmp.foundation.search.R
import no.fenrivex.android.AppEnvironment
import no.fenrivex.legacytext.textbox.RoundedBoxLayout

internal class MaxPageReachedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RoundedBoxLayout(context, attrs, defStyleAttr) {
    /**
     * Runs once the child views have been inflated, so the lookups below can find them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (AppEnvironment.isTablet() && AppEnvironment.isLandscape()) {
            findViewById<View>(R.id.max_page_change_search).visibility = GONE
            val infoText: View = findViewById(R.id.max_page_info_text)
            val paddingBottom = infoText.resources.getDimension(no.fenrivex.dna.R.dimen.padding_medium).toInt()
            // Only the bottom padding is replaced; the other three sides keep their inflated
            // values.
            infoText.setPadding(infoText.paddingLeft, infoText.paddingTop, infoText.paddingRight, paddingBottom)
        }
    }
}

package no.fenrivex.bap.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import no.fenrivex.bap.R
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.android.navigation.finnflow.ViewLifecycle

/**
 * Root of the ad preview: a toolbar above object_page_container, where the container view is
 * inflated, with a progress overlay on top of it.
 */
class BapPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), ViewLifecycle {

    fun getToolbar(): FinnToolbar = findViewById(R.id.bap_preview_toolbar)

    fun getProgressBar(): FrameLayout = findViewById(R.id.bap_preview_progress_bar)
}

package com.oblera.nmp.sharedobjectpage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.toolbar.FinnToolbar

/**
 * A container view holding the object page toolbar and progress bar.
 */
class ObjectPageContainerView constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), ViewLifecycle {
    /**
     * Both views are resolved by id through ViewUtil.find; the toolbar id comes from the toolbar
     * module's R, not this module's.
     */
    val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)

    val progressBar: FrameLayout by ViewUtil.find(this, R.id.bap_object_page_progress_bar)

    override fun onCreate() {
        // Nothing to set up or release here.
    }

    override fun onDestroy() {
        // Nothing to set up or release here.
    }
}

/*
 * Hosts a pooled native ad view: populate gets a loader from pool by id and moves that loader's
 * container into this layout.
 */
package no.fenrivex.adout.native_.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.oblera.nmp.foundation.advertising.banners.ui.removeFromParent
import no.fenrivex.adout.native_.NativePool
import no.fenrivex.adout.native_.model.NativeRequestData

class NativeContainerView(
    context: Context,
    attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {

    var adClickedListener: (() -> Unit)? = null

    lateinit var pool: NativePool

    fun populate(data: NativeRequestData, id: String) {
        // pool is lateinit and must be assigned before populate, or this access throws.
        val nativeLoader = pool.get(id, data)
        // The listener is copied here, so reassigning adClickedListener later has no effect until
        // the next populate.
        nativeLoader.adClickedListener = adClickedListener
        removeAllViews()
        nativeLoader.container.removeFromParent()
        addView(nativeLoader.container)
    }
}

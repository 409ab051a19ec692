/*
 * Small view helpers. They set, clear or delay-clear the badge on a TabLayout tab, and they find a
 * LegacyRecyclerView whose tag equals a string resource.
 */
package no.fenrivex.android.notifications.util

import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.material.tabs.TabLayout
import no.fenrivex.dna.R
import no.fenrivex.recyclerview.LegacyRecyclerView

/**
 * The default of true shows a badge tinted from the color resource. Passing false removes any
 * badge instead.
 */
internal fun TabLayout.Tab.showBadge(hasNotifications: Boolean = true) {
    if (!hasNotifications) {
        this.removeBadge()
        return
    }

    getOrCreateBadge().apply {
        backgroundColor = this@showBadge.view.context.getColor(R.color.legacy_support_warp_background_negative)
    }
}

/**
 * The method returns early only when a badge exists and is hidden. In every other case, including
 * when there is no badge at all, removal is posted to the main thread 1000 ms later.
 */
internal fun TabLayout.Tab.triggerBadgeRemoval() {
    badge?.also {
        if (!it.isVisible) return
    }

    Handler(Looper.getMainLooper()).postDelayed({
        this.removeBadge()
    }, 1000)
}
/**
 * The tag is resolved from this view's context. The search covers this view and its descendants,
 * and the result is null when nothing matches.
 */
internal fun View.recyclerByTagRes(res: Int): LegacyRecyclerView? =
    findViewWithTag<LegacyRecyclerView>(context.getString(res))

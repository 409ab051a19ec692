package no.fenrivex.charcoal.controllers.filter

import android.view.View
import no.fenrivex.charcoal.controllers.viewbuilder.TopLevelFilterViewBuilder

/**
 * A screen of the filter bottom sheet: the root list of filters, or one filter's own view.
 * initialVisibilityOfBottomView is the View visibility the apply button starts with on the
 * screen; alwaysShowBottomView keeps it shown.
 */
sealed class BottomSheetFilterNavigationItem {
    abstract val id: String
    abstract val title: String?
    abstract val alwaysShowBottomView: Boolean
    abstract var initialVisibilityOfBottomView: Int
}

data class RootNavigationItemFilter(
    override val id: String,
    override val title: String?,
    override var initialVisibilityOfBottomView: Int = View.VISIBLE,
) : BottomSheetFilterNavigationItem() {
    override val alwaysShowBottomView: Boolean = true
}

data class NestedNavigationItemFilter(
    override val id: String,
    override val title: String?,
    override val alwaysShowBottomView: Boolean,
    val topViewBuilder: TopLevelFilterViewBuilder,
    override var initialVisibilityOfBottomView: Int = if (alwaysShowBottomView) View.VISIBLE else View.GONE,
) : BottomSheetFilterNavigationItem()

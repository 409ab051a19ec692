package no.fenrivex.charcoal.controllers.filter

import android.view.View
import no.fenrivex.charcoal.controllers.viewbuilder.TopLevelFilterViewBuilder

/**
 * A screen of the filter bottom sheet: the root list of filters, or one filter's own view.
 */
sealed class BottomSheetFilterNavigationItem {
    abstract val id: String
    abstract val title: String?
}

data class RootNavigationItemFilter(
    override val id: String,
    override val title: String?,
) : BottomSheetFilterNavigationItem()

/**
 * initialVisibilityOfBottomView is the View visibility the apply button starts with; it stays
 * shown when alwaysShowBottomView is set.
 */
data class NestedNavigationItemFilter(
    override val id: String,
    override val title: String?,
    val alwaysShowBottomView: Boolean,
    val topViewBuilder: TopLevelFilterViewBuilder,
    var initialVisibilityOfBottomView: Int = if (alwaysShowBottomView) View.VISIBLE else View.GONE,
) : BottomSheetFilterNavigationItem()

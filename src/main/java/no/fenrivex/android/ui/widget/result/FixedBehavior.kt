/*
 * Pins a FinnResultLayout below the first AppBarLayout in a CoordinatorLayout and sizes it to the
 * remaining height. Measure and layout both look up the bar among the child's dependencies, and
 * each change to the bar triggers a new layout pass.
 */
package no.fenrivex.android.ui.widget.result

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * Keeps the layout fixed below the first AppBarLayout instead of scrolling with it.
 */
class FixedBehavior : CoordinatorLayout.Behavior<FinnResultLayout> {
    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: FinnResultLayout, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: FinnResultLayout,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean {
        // Height is the parent's height minus the bar's bottom edge: a 56 px bar at y 0 in an 800
        // px parent gives 744 px, and the same bar scrolled to y -20 gives 764 px. With no app
        // bar, returning false leaves measuring to the parent.
        return parent.getDependencies(child).findFirstAppBarLayout()?.let { view ->
            // Fill the remaining height below the app bar
            val offset = view.measuredHeight + view.y.toInt()
            child.measure(
                parentWidthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(parent.measuredHeight - offset, View.MeasureSpec.EXACTLY)
            )
            true
        } ?: false
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: FinnResultLayout,
        layoutDirection: Int
    ): Boolean {
        // Places the child from the bar's bottom to the parent's bottom at full parent width.
        return parent.getDependencies(child).findFirstAppBarLayout()?.let { view ->
            child.layout(0, view.bottom, parent.width, parent.height)
            true
        } ?: false
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: FinnResultLayout, dependency: View): Boolean {
        // Re-runs measure and layout whenever the bar moves or resizes, so the child follows it.
        child.requestLayout()
        return true
    }

    /**
     * A null dependency list yields null, as does a list that holds no app bar.
     */
    private fun List<View>?.findFirstAppBarLayout(): AppBarLayout? = this?.filterIsInstance<AppBarLayout>()?.firstOrNull()
}

/*
 * Builds a vertical segment of the item page from the view's segment_name attribute. While the
 * layout is being inflated, it looks up the presenter, and only if a result is already loaded does
 * it read the attribute and fill itself with the views of the matching result cell. When the
 * result is null at that moment, the segment stays empty, since nothing here builds it later.
 */
package com.oblera.nmp.realestate.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.oblera.nmp.realestate.itempage.results.ObjectResults
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

internal class LayoutSegment(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        this.orientation = VERTICAL
        // Resolved from the closest Koin scope, falling back to the root scope
        val presenter = context.getKoinScope()?.get<RealestateItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<RealestateItemPagePresenter>()
        presenter.result?.let { result ->
            create(this, context, attrs, result)
        }
    }

    fun create(
        view: ViewGroup,
        context: Context,
        attrs: AttributeSet,
        result: ObjectResults
    ) {
        // The TypedArray is recycled right after the name is read, whether or not the name is
        // null.
        context.obtainStyledAttributes(attrs, R.styleable.LayoutSegment)
            .run {
                getString(R.styleable.LayoutSegment_segment_name).also { recycle() }
            }
            .let { viewName ->
                if (viewName != null) {
                    // The container only hosts child views, so its own drawing pass is skipped.
                    view.setWillNotDraw(true)
                    val presenter = context.getKoinScope()?.get<RealestateItemPagePresenter>()
                        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                            .get<RealestateItemPagePresenter>()
                    buildView(viewName, presenter, view, result)
                }
            }
    }

    fun buildView(
        name: String,
        presenter: RealestateItemPagePresenter,
        container: ViewGroup,
        results: ObjectResults
    ) {
        // When no cell matches the name, or a cell has null content, nothing is added. Otherwise
        // each content entry adds its own views to the container, in order.
        results[name]?.let { cell ->
            cell.content?.forEach { content ->
                content.buildView(presenter, container)
            }
        }
    }
}

/*
 * Shows an ad's title in a selectable, focusable text view that updates from the shared data
 * container's ad-view result stream. The container comes from the context's Koin scope, or from
 * the global root scope when the context has none. The view subscribes once inflation finishes,
 * applies each non-null title and marks itself as an accessibility heading, and disposes the
 * subscription on detach.
 */
package com.oblera.nmp.job.itempage.title

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import io.reactivex.disposables.Disposable
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextView
import no.fenrivex.nam2data.Nam2DataContainer
import org.koin.mp.KoinPlatformTools

class TitleView : FinnTextView {
    private val dataContainer: Nam2DataContainer
    private var disposable: Disposable? = null

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        val scope = context.getKoinScope()
        dataContainer = if (scope != null) {
            scope.get()
        } else {
            KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
        }

        setTextIsSelectable(true)
        isFocusable = true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // onFinishInflate runs after XML inflation, so the subscription starts only once inflation
        // has finished.
        disposable = dataContainer.adViewResultSubject.subscribe({
            // A result whose ad has a null title leaves both the text and the heading flag
            // unchanged.
            it.ad.title?.let { title ->
                text = title
                ViewCompat.setAccessibilityHeading(this, true)
            }
        }, {})
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing removes this view's callback from the stream, so no further titles are applied
        // after detach.
        disposable?.dispose()
    }
}

/*
 * Text view that shows the ad title from the shared data container's result stream. Once inflated,
 * it subscribes and, on each emission with a non-null title, sets the text and marks itself as an
 * accessibility heading. The subscription is disposed when the view detaches, and stream errors
 * are ignored.
 */
package com.oblera.nmp.mobility.itempage.title

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import io.reactivex.disposables.Disposable
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextView
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.Nam2DataContainer
import org.koin.mp.KoinPlatformTools

class TitleView(context: Context, attr: AttributeSet) : FinnTextView(context, attr) {
    // Resolved from the context's Koin scope, falling back to the root scope
    private val dataContainer: Nam2DataContainer = context.getKoinScope()?.get<Nam2DataContainer>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Nam2DataContainer>()
    var disposable: Disposable? = null

    init {
        setTextIsSelectable(true)
        isFocusable = true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Passing an error consumer, even an empty one, keeps RxJava from raising
        // OnErrorNotImplementedException when the subject errors.
        disposable = dataContainer.adViewResultSubject.subscribe(
            { adViewData: AdViewData ->
                adViewData.ad.title?.let {
                    text = it
                    ViewCompat.setAccessibilityHeading(this, true)
                }
            },
            { },
        )
    }

    /**
     * Disposing here drops the subscription, so later emissions no longer update a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }
}

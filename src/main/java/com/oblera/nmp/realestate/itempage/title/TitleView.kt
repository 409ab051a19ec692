/*
 * Shows the ad's title as selectable, focusable text, filled in from the shared ad data container
 * once the view has inflated. The subscription is made in onFinishInflate and disposed when the
 * view leaves the window.
 */
package com.oblera.nmp.realestate.itempage.title

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.ViewCompat
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import io.reactivex.disposables.Disposable
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextView
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class TitleView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet
) : FinnTextView(context, attr) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val dataContainer: AdViewDataContainer = context.getKoinScope()?.get<AdViewDataContainer>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    /**
     * Holds the subscription to the ad result stream so that it can be disposed on detach; it
     * stays null until inflation finishes.
     */
    private var disposable: Disposable? = null

    init {
        setTextIsSelectable(true)
        isFocusable = true
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()

        // Each emitted result replaces the text. The empty error handler means a stream error is
        // ignored rather than reported.
        disposable = dataContainer.adViewResultSubject.subscribe(
            {
                // When the title is null, the previous text is kept and the heading flag is not
                // set.
                it.ad.title?.let {
                    text = it
                    ViewCompat.setAccessibilityHeading(this, true)
                }
            },
            {}
        )
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }
}

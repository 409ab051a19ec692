/*
 * Shows the formatted address of a new-construction ad and stays hidden until one is known. It
 * inflates its own layout at construction and creates a presenter backed by the ad view's data
 * container. Once inflation finishes, it starts the presenter and renders each address it emits.
 * Detaching from the window disposes every subscription.
 */
package no.fenrivex.objectpage.realestate.newconstruction.address

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import no.fenrivex.android.util.addTo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextView
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.verticals.R
import org.koin.mp.KoinPlatformTools

class NewConstructionAddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up on first use, after init has already inflated the layout that holds the address
     * text.
     */
    private val addressView by lazy {
        findViewById<FinnTextView>(R.id.address)
    }

    // Falls back to the root Koin scope when the context has no scope of its own
    private val presenter = NewConstructionAddressPresenter(
        context.getKoinScope()?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>()
    )

    init {
        orientation = VERTICAL

        LayoutInflater.from(context).inflate(R.layout.new_construction_address_view, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Hidden first so an ad without a formattable address shows no empty block. renderAddress
        // makes it visible again.
        visibility = GONE

        presenter.onLoad()

        // The presenter's replaying subject gives this subscriber any address that was already
        // published during onLoad.
        presenter.addressViewModel.subscribe {
            renderAddress(it)
            ViewCompat.setAccessibilityHeading(findViewById(R.id.address_heading), true)
        }.addTo(presenter.disposable)
    }

    private fun renderAddress(address: String) {
        addressView.text = address
        visibility = VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposal is final, and the subscriptions are made only in onFinishInflate, so a view
        // attached again will not update.
        presenter.onSave()
    }
}

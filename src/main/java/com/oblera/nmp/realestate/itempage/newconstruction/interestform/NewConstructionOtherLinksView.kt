/*
 * Shows up to two external-link buttons for a new-construction ad, inflated into a vertical
 * LinearLayout. It builds its presenter from the AdViewDataContainer found through Koin and stays
 * hidden until the presenter's first OtherLinksViewModel arrives. It then shows each button only
 * for a non-empty link and opens that link through Auth. Detaching from the window disposes the
 * presenter's subscriptions, including the view's own.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.interestform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class NewConstructionOtherLinksView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val prospectusButton: Button by ViewUtil.find(this, R.id.prospectus_link)
    private val projectButton: Button by ViewUtil.find(this, R.id.project_link)
    /**
     * Prefers the container in the context's Koin scope and falls back to the root scope when that
     * scope is missing.
     */
    private val presenter: NewConstructionOtherLinksPresenter = NewConstructionOtherLinksPresenter(
        context.getKoinScope()?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>()
    )

    /**
     * The root scope is read at construction, but Auth is only resolved on the first button tap.
     */
    private val auth: Auth by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        lazy { rootScope.get<Auth>() }
    }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context)
            .inflate(R.layout.realestate_itempage_new_construction_other_links_view, this, true)
        setBackgroundColor(
            ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_background_default)
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Hidden until renderLinks runs; if no model is ever emitted, the view never appears.
        visibility = View.GONE
        presenter.onLoad()
        // Subscribing after onLoad still works because the BehaviorSubject replays the last model.
        presenter.otherLinksViewModel
            .subscribe { renderLinks(it) }
            .addTo(presenter.disposable)
    }

    fun renderLinks(otherLinksViewModel: OtherLinksViewModel) {
        visibility = View.VISIBLE
        // Each render replaces the click listener, so a tap opens the link from the latest model.
        if (otherLinksViewModel.prospectusLink.isNotNullOrEmpty()) {
            prospectusButton.isVisible = true
            prospectusButton.setOnClickListener {
                auth.openExternalLink(context, otherLinksViewModel.prospectusLink)
            }
        } else {
            prospectusButton.isGone = true
        }

        if (otherLinksViewModel.projectLink.isNotNullOrEmpty()) {
            projectButton.isVisible = true
            projectButton.setOnClickListener {
                auth.openExternalLink(context, otherLinksViewModel.projectLink)
            }
        } else {
            projectButton.isGone = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.onSave()
    }
}

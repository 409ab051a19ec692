/*
 * Shows the facilities section of a new-construction ad and stays hidden until the presenter emits
 * a list. init resolves the AdViewDataContainer from the context's Koin scope, falling back to the
 * root scope, then builds the presenter and inflates the layout into this view. onFinishInflate
 * starts loading and subscribes to the facilities stream, and onDetachedFromWindow disposes both
 * subscriptions through the presenter.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.facilities

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.view.ViewCompat

import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer

import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.equipments.EquipmentStringList

import org.koin.mp.KoinPlatformTools

class NewConstructionFacilitiesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    private val facilitiesView by ViewUtil.find<EquipmentStringList>(this, R.id.facilities)

    private val presenter: NewConstructionFacilitiesPresenter

    init {
        val container = (
            context.getKoinScope()
                ?.get<AdViewDataContainer>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>()
            )

        presenter = NewConstructionFacilitiesPresenter(container)
        orientation = VERTICAL
        LayoutInflater.from(context)
            .inflate(R.layout.realestate_itempage_new_construction_facilities_view, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Starting hidden means an ad without facilities leaves no empty heading on screen.
        visibility = GONE

        presenter.onLoad()

        // Subscribing after onLoad still works because the presenter's subject replays its latest
        // list.
        presenter.facilitiesViewModel.subscribe { facilities ->
            facilitiesView.setEquipments(facilities)
            // Marks the heading for accessibility services only once there is content under it.
            ViewCompat.setAccessibilityHeading(findViewById(R.id.facilities_heading), true)
            visibility = VISIBLE
        }.addTo(presenter.disposable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.onSave()
    }
}

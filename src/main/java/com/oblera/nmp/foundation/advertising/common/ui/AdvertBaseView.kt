/*
 * Base layout for advert views: assigning a view model, directly or through setup, hands it to the
 * subclass's bindViewModel. Assigning a listener wires the information button's clicks to it.
 * Subclasses supply only the binding.
 */
package com.oblera.nmp.foundation.advertising.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import no.fenrivex.androidutils.ui.ViewUtil

abstract class AdvertBaseView<T> : ConstraintLayout {

    private val informationButton by ViewUtil.find<Button>(this, R.id.banner_information_button)

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * Setting null stores it but skips binding, so the view keeps showing the previous model.
     */
    var viewModel: T? = null
        set(value) {
            field = value
            value?.let { bindViewModel(value) }
        }

    /**
     * A null listener does not remove the click handler set earlier.
     */
    var informationButtonListener: AdvertInformationButtonListener? = null
        set(value) {
            field = value
            value?.let { bindInformationButtonListener(it) }
        }

    /**
     * Returns this so creation and binding can be chained.
     */
    fun setup(model: T): AdvertBaseView<T> {
        viewModel = model
        return this
    }

    private fun bindInformationButtonListener(listener: AdvertInformationButtonListener) {
        informationButton.setOnClickListener { listener.onClickAdvertInformationButton() }
    }

    protected abstract fun bindViewModel(model: T)
}

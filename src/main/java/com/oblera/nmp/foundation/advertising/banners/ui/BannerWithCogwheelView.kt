/*
 * A constraint layout that places an ad view inside a frame holder and shows an information button
 * with a cogwheel image. Assigning viewModel moves the model's ad view out of any current parent
 * and into the holder, replacing whatever the holder had. Assigning informationButtonListener
 * sends the button's clicks to that listener. Setting either property to null stores null but
 * leaves the current ad view and click handler in place.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.foundation.advertising.R
import com.oblera.nmp.foundation.advertising.banners.model.BannerWithCogwheelViewModel
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import no.fenrivex.androidutils.ui.ViewUtil

/**
 * A widget showing a banner with a cogwheel.
 */
internal class BannerWithCogwheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val bannerHolder by ViewUtil.find<FrameLayout>(this, R.id.banner_holder)
    private val informationButton by ViewUtil.find<Button>(this, R.id.banner_information_button)
    private val cogWheelImage by ViewUtil.find<ImageView>(this, R.id.cog_wheel_image)

    var viewModel: BannerWithCogwheelViewModel? = null
        set(value) {
            field = value
            value?.let {
                bindViewModel(it)
            }
        }

    var informationButtonListener: AdvertInformationButtonListener? = null
        set(value) {
            field = value
            value?.let {
                bindInformationButtonListener(it)
            }
        }

    /**
     * Configures the view to match the new view model.
     */
    fun bindViewModel(model: BannerWithCogwheelViewModel) {
        val adView = model.adView
        // A view can have only one parent, so it is detached first; otherwise addView would throw.
        adView.removeFromParent()
        bannerHolder.removeAllViews()
        bannerHolder.addView(adView)
    }

    /**
     * Returns this so that creation and binding can be chained.
     */
    fun setup(model: BannerWithCogwheelViewModel): BannerWithCogwheelView {
        viewModel = model
        return this
    }

    fun showInformationButton(visible: Boolean) {
        // The button and the cogwheel always share visibility, and GONE also frees their layout
        // space.
        informationButton.visibility = if (visible) View.VISIBLE else View.GONE
        cogWheelImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun bindInformationButtonListener(listener: AdvertInformationButtonListener) {
        informationButton.setOnClickListener {
            listener.onClickAdvertInformationButton()
        }
    }

}

/*
 * Holds one Android View in a data class, so equality follows that View's equals.
 */
package com.oblera.nmp.foundation.advertising.banners.model

import android.view.View

data class BannerWithCogwheelViewModel(val adView: View)

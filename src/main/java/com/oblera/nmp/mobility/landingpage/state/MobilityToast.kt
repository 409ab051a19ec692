/*
 * Wraps a string resource id for a toast message.
 */
package com.oblera.nmp.mobility.landingpage.state

import androidx.annotation.StringRes

data class MobilityToast(@StringRes val messageRes: Int)

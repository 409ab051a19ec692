/*
 * Holds the follow button's label resource, style and click event; the loading and popup flags
 * default to false.
 */
package com.oblera.nmp.profile.publicprofile.ui

import androidx.annotation.StringRes
import com.oblera.nmp.warp.components.WarpButtonStyle

data class FollowButtonState(
    val following: Boolean,
    @StringRes val text: Int,
    val onClickEvent: PublicProfileEvent,
    val style: WarpButtonStyle,
    val loading: Boolean = false,
    val showPopup: Boolean = false,
)

package com.oblera.nmp.frontpage

import android.content.Context
import android.content.res.Configuration
import android.view.Window

import androidx.core.view.WindowCompat

internal fun Window.updateStatusBarIconColors() {
    // Light status bar icons only when the night mode is explicitly off
    val isLightMode = this.context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_NO

    // If the context, resources or configuration is null, the comparison is false and the bar is
    // not marked light.
    WindowCompat.getInsetsController(this, decorView)?.isAppearanceLightStatusBars = isLightMode
}

fun Window.restoreDefaultStatusBarColors(context: Context) {
    //set status bar
    statusBarColor = context.getColor(no.fenrivex.dna.R.color.bg_primary)
    // Icon contrast follows the current night mode.
    updateStatusBarIconColors()
}

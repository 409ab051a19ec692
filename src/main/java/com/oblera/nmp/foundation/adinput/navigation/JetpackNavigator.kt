package com.oblera.nmp.foundation.adinput.navigation

import android.content.Context

import androidx.navigation.NavController

/**
 * A navigator backed by a Jetpack Navigation NavController.
 */
interface JetpackNavigator {
    fun takeNavController(context: Context): NavController
}

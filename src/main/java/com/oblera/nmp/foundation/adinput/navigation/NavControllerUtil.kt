package com.oblera.nmp.foundation.adinput.navigation

import android.content.Context
import androidx.navigation.NavController
import no.fenrivex.android.navigation.getNavigator

/**
 * The NavController of the app's navigator, for callers that hold only a Context.
 */
fun Context.navController(): NavController = (getNavigator() as JetpackNavigator).takeNavController(this)

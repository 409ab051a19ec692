/*
 * Returns the Navigator from the global Koin container in three forms, and the context plays no
 * part in the lookup. The JvmName annotations give Java callers NavigatorProvider.navigatorOf and
 * navigatorValue.
 */
@file:JvmName("NavigatorProvider")

package no.fenrivex.android.navigation

import android.content.Context

import org.koin.java.KoinJavaComponent

/**
 * The app's single Navigator, from Koin.
 */
fun Context.getNavigator(): Navigator = KoinJavaComponent.get(Navigator::class.java)

@JvmName("navigatorOf")
fun getNavigator(context: Context): Navigator = context.getNavigator()

@get:JvmName("navigatorValue")
val Context.navigator: Navigator
    get() = getNavigator()

/*
 * Groups string constants whose values match their own names, so other code shares one spelling
 * for each lookup key.
 */
package io.refiner.shared.data

object RefinerSettings {
    const val SET_USER_CALLED = "SET_USER_CALLED"
    const val SIGNATURE = "SIGNATURE"
    const val TOKEN = "TOKEN"
    const val PROJECT_ID = "PROJECT_ID"
    const val USER_ID = "USER_ID"
    const val USER_TRAITS = "USER_TRAITS"
    const val CONTEXTUAL_DATA = "CONTEXTUAL_DATA"
    const val SCREEN_NAME = "SCREEN_NAME"
    const val LOCALE = "LOCALE"
}

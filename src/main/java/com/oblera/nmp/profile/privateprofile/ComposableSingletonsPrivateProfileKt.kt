/*
 * Holds one shared composable lambda that takes a String and draws nothing.
 */
package com.oblera.nmp.profile.privateprofile

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsPrivateProfileKt {
    internal val ignoredTextContent: @Composable (String) -> Unit = { _ -> }
}

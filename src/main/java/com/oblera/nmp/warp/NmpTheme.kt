/*
 * Wraps content in WarpNmpTheme and passes the optional dark-mode override straight through.
 */
package com.oblera.nmp.warp

import androidx.compose.runtime.Composable

@Composable
public fun NMPTheme(
    forceDarkMode: Boolean? = null,
    content: @Composable () -> Unit
): Unit = WarpNmpTheme(forceDarkMode).invoke { content() }

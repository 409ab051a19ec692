/*
 * Composable lambda with no body content; invoking it emits no UI.
 */
package com.oblera.nmp.warp.components

import androidx.compose.runtime.Composable

internal val WarpScaffoldEmptySnackbarHost: @Composable () -> Unit = {}

/*
 * Composable lambda whose body is empty, so calling it renders nothing.
 */
package com.oblera.nmp.warp.components

import androidx.compose.runtime.Composable

internal val WarpTopAppBarEmptyNavigationIcon: @Composable () -> Unit = {}

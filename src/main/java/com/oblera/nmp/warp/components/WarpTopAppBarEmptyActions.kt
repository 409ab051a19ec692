/*
 * RowScope composable with an empty body, so the row gets no children.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val WarpTopAppBarEmptyActions: @Composable RowScope.() -> Unit = {}

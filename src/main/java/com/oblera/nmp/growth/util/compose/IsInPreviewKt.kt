/*
 * Returns true while composing in inspection mode, such as a tooling preview.
 */
package com.oblera.nmp.growth.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalInspectionMode

@Composable
internal fun isInPreview(): Boolean = LocalInspectionMode.current

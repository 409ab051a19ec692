package no.fenrivex.recommerce.adinput.statistics.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalInspectionMode

/**
 * Whether the composable is rendered in inspection mode, such as in a preview.
 */
@Composable
fun isInPreview() = LocalInspectionMode.current

/*
 * Bundles viewing callbacks as function values; calendar creation takes a Context, three strings
 * and a Date.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import android.content.Context
import androidx.compose.runtime.Immutable
import java.util.Date

@Immutable
data class ViewingActionsUI(
    val onCreateCalendarEvent: (Context, String, String, String, Date) -> Unit,
    val openViewingLink: (String) -> Unit,
)

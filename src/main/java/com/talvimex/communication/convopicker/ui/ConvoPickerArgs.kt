/*
 * Bundles a Long id and a Mode to configure the conversation picker.
 */
package com.talvimex.communication.convopicker.ui

import com.talvimex.communication.convopicker.domain.Mode

data class ConvoPickerArgs(
    val id: Long,
    val mode: Mode,
)

/*
 * Holds a letting contract section's title, two label and action string pairs, and a list of text
 * lines.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.ImmutableList

/**
 * Each label pairs with the action string that follows it.
 */
@Immutable
data class LettingContractUI(
    val title: String,
    val createContractLabel: String,
    val createContractAction: String,
    val readMoreLabel: String,
    val readMoreAction: String,
    val list: ImmutableList<String>
)

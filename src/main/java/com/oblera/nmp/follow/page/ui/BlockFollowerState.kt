package com.oblera.nmp.follow.page.ui

/**
 * State for the block follower bottom sheet.
 *
 * @property userId The ID of the user being blocked
 * @property name The display name of the user being blocked
 */
data class BlockFollowerState(
    val userId: String,
    val name: String
)

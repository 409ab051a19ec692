/*
 * Podlet view that holds the challenge name and the section fields, each of which may be null.
 */
package com.oblera.nmp.growth.data

data class RewardsPodletData(
    val challengeName: String?,
    val header: Head?,
    val progress: RewardsPodletProgress?,
    val actions: List<Action>?,
    val icon: String?
)

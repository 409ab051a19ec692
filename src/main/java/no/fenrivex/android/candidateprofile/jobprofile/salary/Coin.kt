package no.fenrivex.android.candidateprofile.jobprofile.salary

import androidx.compose.ui.unit.Dp

/**
 * One falling emoji of the salary celebration: where it falls, where it starts above the top edge
 * (in dp, negative), how long its fall takes and how long it waits first (both in milliseconds).
 */
data class Coin(
    val emoji: String,
    val xPosition: Dp,
    val initialY: Int,
    val fallDuration: Int,
    val delay: Long,
)

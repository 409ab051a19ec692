package no.fenrivex.jobapply.data.model

import java.util.UUID

/**
 * One entry of the assistant conversation as shown on screen; uuid keys it in the list.
 */
data class DisplayModel(
    val interaction: InteractionInput,
    val uuid: String = UUID.randomUUID().toString()
)

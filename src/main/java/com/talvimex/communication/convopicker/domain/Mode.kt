package com.talvimex.communication.convopicker.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Why the seller picks a buyer: to review the one who bought the ad, or to invite one to a
 * contract in the transaction journey.
 */
sealed class Mode : Parcelable {
    @Parcelize
    data class PickBuyer(
        val adTitle: String?,
        val adImageUrl: String?,
    ) : Mode()

    @Parcelize
    data class InviteToContractMotor(
        val sessionId: String,
    ) : Mode()
}

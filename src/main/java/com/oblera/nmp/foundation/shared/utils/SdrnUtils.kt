/*
 * Converts between plain user ids and ids carrying the environment's user prefix.
 */
package com.oblera.nmp.foundation.shared.utils

import no.fenrivex.android.AppEnvironment

object SdrnUtils {

    /**
     * Adds the prefix only when it is missing, so calling this twice changes nothing.
     */
    fun ensureSdrnUserId(userId: String): String =
        if (userId.startsWith(AppEnvironment.userSdrnPrefix)) {
            userId
        } else {
            "${AppEnvironment.userSdrnPrefix}$userId"
        }

    fun extractUserId(sdrnUserId: String): String =
        sdrnUserId.removePrefix(AppEnvironment.userSdrnPrefix)
}

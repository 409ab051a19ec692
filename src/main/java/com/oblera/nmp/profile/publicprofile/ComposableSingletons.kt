/*
 * Provides two fixed composable lambdas that render UserSummary with sample data. The second
 * lambda wraps the first in a CompositionLocalProvider, so the same content can be shown either
 * normally or in inspection mode.
 */
package com.oblera.nmp.profile.publicprofile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode

object ComposableSingletons {
    /**
     * Fixed sample values, including a 0.45f score and 395 reviews, laid out at full width so the
     * long description sets the widest line.
     */
    internal val userSummary: @Composable () -> Unit = {
        UserSummary(
            modifier = Modifier.fillMaxWidth(),
            name = "John Doe",
            verified = true,
            memberSince = "Member since 2021",
            description = "A nice profile description that is not so long but long enough to be the widest thing on the screen",
            score = 0.45f,
            reviewCount = 395,
        )
    }

    /**
     * Runs userSummary with LocalInspectionMode set to true, so composables inside take their
     * inspection or preview path.
     */
    internal val userSummaryInInspectionMode: @Composable () -> Unit = {
        CompositionLocalProvider(LocalInspectionMode provides true, content = userSummary)
    }

}

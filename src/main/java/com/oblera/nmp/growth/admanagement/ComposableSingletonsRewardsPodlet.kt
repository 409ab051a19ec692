package com.oblera.nmp.growth.admanagement

import androidx.compose.runtime.Composable

import com.oblera.nmp.growth.data.Action
import com.oblera.nmp.growth.data.ActionType
import com.oblera.nmp.growth.data.Head
import com.oblera.nmp.growth.data.RewardsPodletData
import com.oblera.nmp.growth.data.RewardsPodletProgress

internal object ComposableSingletonsRewardsPodlet {

    /**
     * Renders RewardsPodlet with fixed data. Progress 2 of 2 matches the "2/2" in the description,
     * the only action is QUIET, and both callbacks do nothing, so button clicks and tracking events
     * are ignored.
     */
    val lambda1: @Composable () -> Unit = {
        RewardsPodlet(
            RewardsPodletData(
                experimentCode = "rc.growth.experiment.optin-bump-challenge",
                head = Head(
                    headLine = "Gratulerer 🎉",
                    description = "Du har lagt ut 2/2 annonser, og får derfor gratis annonseløft på denne annonsen!",
                    icon = null),
                progress = RewardsPodletProgress(null, 2, 2),
                actions = listOf(
                    Action("Les mer om belønningen", null, "https://dev.marketplace.example/recommerce/rewards/challenge/933941230?templateType=ADD_LISTINGS_CHALLENGE", ActionType.QUIET, null)
                ),
                extraData = "ticket"
            ),
            adId = "100",
            onButtonClicked = {},
            onTrackingEvent = { _ -> })
    }
}

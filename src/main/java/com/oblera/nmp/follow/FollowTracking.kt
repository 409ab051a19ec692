package com.oblera.nmp.follow

import com.oblera.nmp.follow.page.ui.UnFollowTabName
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

object FollowTracking {
    /**
     * This has the same text as TRACKING_POSITION_FOLLOWING_LIST. Changing one does not change the
     * other.
     */
    const val OBJECT_NAME_FOLLOWING = "Following list"
    const val OBJECT_NAME_FOLLOWERS = "Followers list"

    const val TRACKING_POSITION_FOLLOWING_LIST = "Following list"
    const val TRACKING_POSITION_PROFILE = "Public profile"

    /**
     * tab is sent unchanged as objectName. For example, OBJECT_NAME_FOLLOWERS is sent as
     * "Followers list".
     */
    fun createViewFollowPage(tab: String) = PulseEvent.viewObject(
        eventObject = PulseEvent.EventObject(
            pulseId = "nmp_pv07",
            objectType = "Listing",
            objectName = tab,
            additionalDetails = mapOf("layout" to "List")
        )
    )
        .withVertical(PulseVerticalHelper.CommonPages.profile)

    fun createViewFollowSettings() = PulseEvent.viewObject(
        eventObject = PulseEvent.EventObject(
            pulseId = "nmp_pv09",
            objectType = "Page",
            objectName = "Follow settings"
        )
    ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * Follow and unfollow share pulseId nmp_ev33 and differ only by intent. The true flag sends
     * Follow and false sends Unfollow.
     */
    fun createToggleFollow(isFollowing: Boolean, label: String) = PulseEvent.clickObject(
        clickIntent = if (isFollowing) PulseIntent.Follow else PulseIntent.Unfollow,
        activeFlowName = "Follow feature",
        eventObject = PulseEvent.EventObject(
            pulseId = "nmp_ev33",
            objectType = "UIElement",
            objectFormat = "Button",
            additionalDetails = mapOf("position" to label)
        )
    )
        .withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * A click on the remove button of a row on the follow page; the tab tells unfollow (following
     * list) and block (followers list) apart.
     */
    fun createClickUnFollow(tab: UnFollowTabName, userId: String) = PulseEvent.clickObject(
        clickIntent = PulseIntent.Unfollow,
        activeFlowName = "Follow feature",
        eventObject = PulseEvent.EventObject(
            pulseId = "nmp_ev33",
            objectType = "UIElement",
            objectFormat = "Button",
            additionalDetails = mapOf("position" to tab.trackingName, "userId" to userId)
        )
    )
        .withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * The position reuses OBJECT_NAME_FOLLOWERS, so removals are tagged "Followers list".
     */
    fun createRemoveFollower() = PulseEvent.clickObject(
        clickIntent = PulseIntent.Delete,
        activeFlowName = "Follow feature",
        eventObject = PulseEvent.EventObject(
            pulseId = "nmp_ev34",
            objectType = "UIElement",
            objectFormat = "Button",
            additionalDetails = mapOf("position" to OBJECT_NAME_FOLLOWERS)
        )
    )
        .withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * optIn sets both the intent (Accept/Reject) and the objectName ("Opt in"/"Opt out"), so the
     * two always agree.
     */
    fun createToggleFollowable(optIn: Boolean) = PulseEvent.clickObject(
        clickIntent = if (optIn) PulseIntent.Accept else PulseIntent.Reject,
        activeFlowName = "Follow feature",
        eventObject = PulseEvent.EventObject(
            pulseId = "nmp_ev35",
            objectType = "UIElement",
            objectName = if (optIn) "Opt in" else "Opt out",
            objectFormat = "Checkbox",
            additionalDetails = mapOf("position" to "Follow settings page")
        )
    )
        .withVertical(PulseVerticalHelper.CommonPages.profile)
}

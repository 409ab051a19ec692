/*
 * Builds Pulse tracking events for the follow feature: page views of the follow list and the
 * settings page, and clicks on the follow, unfollow, remove and opt-in controls. Each factory
 * returns a new event from PulseEvent.viewObject or clickObject, tagged with the profile vertical.
 * Callers therefore pass only the parts that vary, such as a tab name, a label or a user id. The
 * constants hold position and object name strings that callers and createRemoveFollower put into
 * events.
 */
package com.oblera.nmp.follow

import com.oblera.nmp.follow.page.ui.UnFollowTabName
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

object FollowTracking {
    const val OBJECT_NAME_FOLLOWING = "Following list"
    const val OBJECT_NAME_FOLLOWERS = "Followers list"

    const val TRACKING_POSITION_FOLLOWING_LIST = "Following list"
    const val TRACKING_POSITION_PROFILE = "Public profile"

    /**
     * The tab string becomes the event name. This lets the following and followers lists be told
     * apart by name while they share the id nmp_pv07.
     */
    fun createViewFollowPage(tab: String) = PulseEvent.viewObject(
        eventObject = PulseEvent.EventObject(
            id = "nmp_pv07",
            type = "Listing",
            name = tab,
            properties = mapOf("layout" to "List")
        )
    )
        .withVertical(PulseVerticalHelper.CommonPages.profile)

    fun createViewFollowSettings() = PulseEvent.viewObject(
        eventObject = PulseEvent.EventObject(
            id = "nmp_pv09",
            type = "Page",
            name = "Follow settings"
        )
    ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * isFollowing picks the Follow or Unfollow intent. This event shares id nmp_ev33 with
     * createClickUnFollow, which also adds a userId property.
     */
    fun createToggleFollow(isFollowing: Boolean, label: String) = PulseEvent.clickObject(
        intent = if (isFollowing) PulseIntent.Follow else PulseIntent.Unfollow,
        name = "Follow feature",
        eventObject = PulseEvent.EventObject(
            id = "nmp_ev33",
            type = "UIElement",
            elementType = "Button",
            properties = mapOf("position" to label)
        )
    )
        .withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * A click on the remove button of a row on the follow page; the tab tells unfollow (following
     * list) and block (followers list) apart.
     */
    fun createClickUnFollow(tab: UnFollowTabName, userId: String) = PulseEvent.clickObject(
        intent = PulseIntent.Unfollow,
        name = "Follow feature",
        eventObject = PulseEvent.EventObject(
            id = "nmp_ev33",
            type = "UIElement",
            elementType = "Button",
            properties = mapOf("position" to tab.trackingName, "userId" to userId)
        )
    )
        .withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * The position is fixed to the followers list name, so no caller input changes this event.
     */
    fun createRemoveFollower() = PulseEvent.clickObject(
        intent = PulseIntent.Delete,
        name = "Follow feature",
        eventObject = PulseEvent.EventObject(
            id = "nmp_ev34",
            type = "UIElement",
            elementType = "Button",
            properties = mapOf("position" to OBJECT_NAME_FOLLOWERS)
        )
    )
        .withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * optIn sets both the intent (Accept or Reject) and the element name, so one flag keeps the
     * two fields consistent.
     */
    fun createToggleFollowable(optIn: Boolean) = PulseEvent.clickObject(
        intent = if (optIn) PulseIntent.Accept else PulseIntent.Reject,
        name = "Follow feature",
        eventObject = PulseEvent.EventObject(
            id = "nmp_ev35",
            type = "UIElement",
            name = if (optIn) "Opt in" else "Opt out",
            elementType = "Checkbox",
            properties = mapOf("position" to "Follow settings page")
        )
    )
        .withVertical(PulseVerticalHelper.CommonPages.profile)
}

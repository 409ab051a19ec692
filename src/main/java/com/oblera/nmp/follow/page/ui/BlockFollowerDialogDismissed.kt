/*
 * Event sent when the block-follower sheet closes without removing anyone.
 */
package com.oblera.nmp.follow.page.ui

data object BlockFollowerDialogDismissed : FollowPageEvent

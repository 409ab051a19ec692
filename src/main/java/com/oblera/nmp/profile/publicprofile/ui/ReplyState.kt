/*
 * Holds the display fields of a reply; only the text is required.
 */
package com.oblera.nmp.profile.publicprofile.ui

data class ReplyState(
    val authorName: String?,
    val avatarUrl: String?,
    val text: String,
    val date: String?
)

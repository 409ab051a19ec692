/*
 * Holds one review as shown in the public profile list, including the reviewer, rating, role and
 * optional reply.
 */
package com.oblera.nmp.profile.publicprofile.ui

import no.fenrivex.trustcomponent.model.Role

data class ReviewState(
    val id: String,
    val userId: String?,
    val isCurrentUser: Boolean,
    val authorName: String?,
    val text: String?,
    val rating: Float,
    val date: String?,
    val role: Role,
    val reply: ReplyState?,
)

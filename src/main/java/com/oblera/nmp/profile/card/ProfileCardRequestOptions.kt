/*
 * Builds Glide RequestOptions whose override uses requestSize for both target width and height.
 */
package com.oblera.nmp.profile.card

import androidx.compose.runtime.Composable

import com.bumptech.glide.request.RequestOptions

class ProfileCardRequestOptions(private val requestSize: Int) {
    @Composable
    operator fun invoke(): RequestOptions {
        return RequestOptions().override(requestSize)
    }
}

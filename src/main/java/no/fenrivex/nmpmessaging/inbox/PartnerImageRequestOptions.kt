/*
 * Builds Glide request options that resize each loaded partner image to requestSize pixels in both
 * width and height.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.runtime.Composable
import com.bumptech.glide.request.RequestOptions

internal class PartnerImageRequestOptions(private val requestSize: Int) {
    @Composable
    operator fun invoke(): RequestOptions = RequestOptions().override(requestSize)
}

/*
 * Adds a video thumbnail cell to a parent view, but only for videos from a supported service.
 * Tapping the cell opens the video link through the presenter. The thumbnail loads only when a URL
 * is given.
 */
package com.oblera.nmp.realestate.itempage

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.realestate.itempage.video.VideoData
import no.fenrivex.legacyimageview.imageview.FinnImageView

/**
 * Service names are compared exactly, so "YouTube" would count as unsupported.
 */
@JvmField
internal val supportedVideoServices = listOf("youtube", "vimeo")

@StabilityInferred(parameters = 0)
internal class ObjectVideoViewFactory(private val presenter: RealestateItemPagePresenter, private val parentViewGroup: ViewGroup) {

    fun buildView(data: VideoData) {
        val (videoLink, thumbnailUrl, service) = data
        // Any service outside the list returns before inflation, so no cell is added.
        if (service !in supportedVideoServices) return

        val inflater = LayoutInflater.from(parentViewGroup.context)
        // Passing false for attachToRoot makes inflate return the cell itself, which is added by
        // hand and then used for the lookups below.
        val cell = inflater.inflate(R.layout.realestate_itempage_cell_object_video, parentViewGroup, false)
        parentViewGroup.addView(cell)

        // These lookups search only the cell just inflated.
        val thumbnailContainer = cell.findViewById<FrameLayout>(R.id.video_thumbnail_container)
        val thumbnail = cell.findViewById<FinnImageView>(R.id.video_thumbnail)

        // The listener is set even without a link; a tap then does nothing.
        thumbnailContainer.setOnClickListener { videoLink?.let { presenter.openVideoLink(it) } }

        // Without a thumbnail URL, the image view is left as the layout defines it.
        if (thumbnailUrl != null) {
            val thumbnailUrlResolver = VideoThumbnailUrlResolver(thumbnailUrl)
            thumbnail.loadImageNoFallback(thumbnailUrlResolver)
        }
    }
}

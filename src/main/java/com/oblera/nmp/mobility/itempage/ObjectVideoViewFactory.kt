/*
 * Builds a video thumbnail cell for a supported service and appends it to the parent; tapping the
 * thumbnail asks the presenter to open the video URL.
 */
package com.oblera.nmp.mobility.itempage

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.oblera.nmp.mobility.itempage.video.VideoData
import no.fenrivex.legacyimageview.imageview.FinnImageView

class ObjectVideoViewFactory(val presenter: MobilityItemPagePresenter, private val parentViewGroup: ViewGroup) {
    fun buildView(data: VideoData) {
        val (url, thumbnailUrl, service) = data

        // Unsupported services add nothing, so no empty cell appears.
        if (!supportedVideoServices.contains(service)) {
            return
        }
        val inflater = LayoutInflater.from(parentViewGroup.context)
        // Inflated unattached so the returned view is the cell itself, then added explicitly.
        val cell = inflater.inflate(R.layout.mobility_itempage_cell_object_video, parentViewGroup, false)
        parentViewGroup.addView(cell)

        val playButtonContainer = cell.findViewById<FrameLayout>(R.id.video_thumbnail_container)
        val videoThumbnailView = cell.findViewById<FinnImageView>(R.id.video_thumbnail)

        // With a null url the tap does nothing.
        playButtonContainer.setOnClickListener {
            if (url != null) {
                presenter.openVideo(url)
            }
        }

        // Without a thumbnail URL the image view stays unloaded.
        if (thumbnailUrl != null) {
            val urlResolver = VideoThumbnailUrlResolver(thumbnailUrl)
            videoThumbnailView.loadImageNoFallback(urlResolver)
        }
    }
}

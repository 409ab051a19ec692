/*
 * Adds a thumbnail cell for YouTube or Vimeo videos to the parent view group, makes a tap on its
 * container open the video through the presenter, and loads the thumbnail when a URL is present.
 */
package no.fenrivex.objectpage

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.oblera.nmp.realestate.itempage.VideoThumbnailUrlResolver
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.objectpage.video.VideoData
import no.fenrivex.verticals.R

/**
 * Matched exactly against the service string from VideoData, so the case must match.
 */
private val supportedVideoServices = listOf("youtube", "vimeo")

class ObjectVideoViewFactory(private val presenter: ObjectPagePresenter, private val parentViewGroup: ViewGroup) {
    fun buildView(data: VideoData) {
        val (videoId, thumbnailUrl, videoService) = data

        // Any other service, including null, adds nothing to the parent.
        if (!supportedVideoServices.contains(videoService)) return

        // Inflated without attaching so the cell itself is returned, then added explicitly.
        val cell = LayoutInflater.from(parentViewGroup.context).inflate(R.layout.cell_object_video, parentViewGroup, false)
        parentViewGroup.addView(cell)

        val container = cell.findViewById<FrameLayout>(R.id.video_thumbnail_container)
        val thumbnail = cell.findViewById<FinnImageView>(R.id.video_thumbnail)

        // With a null video id the cell still shows, but a tap does nothing.
        container.setOnClickListener {
            videoId?.let(presenter::openVideo)
        }

        thumbnailUrl?.let {
            thumbnail.loadImageNoFallback(VideoThumbnailUrlResolver(it))
        }
    }
}

/*
 * Appends a clickable video thumbnail cell to the parent view group for each supported video
 * service. A click hands the content URL to the presenter's openVideo.
 */
package com.oblera.nmp.job.itempage

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.oblera.nmp.job.itempage.video.VideoData
import no.fenrivex.legacyimageview.imageview.FinnImageView

val supportedVideoServices = listOf("youtube", "vimeo")

class ObjectVideoViewFactory(val presenter: JobItemPagePresenter, val parentViewGroup: ViewGroup) {

    fun buildView(data: VideoData) {
        val (contentUrl, thumbnailUrl, videoService) = data

        // Unsupported or null services return before inflation, so no empty cell is added.
        if (!supportedVideoServices.contains(videoService)) return

        // Inflated without attaching so the cell itself is returned, then added explicitly.
        val cell = LayoutInflater.from(parentViewGroup.context)
                .inflate(R.layout.job_itempage_cell_object_video, parentViewGroup, false)
        parentViewGroup.addView(cell)

        val videoContainer = cell
                .findViewById<FrameLayout>(R.id.video_thumbnail_container)

        val thumbnail = cell.findViewById<FinnImageView>(R.id.video_thumbnail)

        videoContainer.setOnClickListener {
            // Without a content URL the click does nothing.
            contentUrl?.let { presenter.openVideo(contentUrl) }
        }

        thumbnailUrl?.let {
            thumbnail.loadImageNoFallback(VideoThumbnailUrlResolver(thumbnailUrl))
        }
    }
}

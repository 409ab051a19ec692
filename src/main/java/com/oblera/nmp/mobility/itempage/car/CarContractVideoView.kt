/*
 * Builds a car item page section for a contract video, and does all its work once during
 * construction. It inflates its layout and reads the presenter's current result. It then looks for
 * the first contract-video cell in that result. If it finds one, it fills the heading, loads the
 * thumbnail, routes thumbnail taps to the presenter's video opener and shows itself. Otherwise the
 * view hides itself, and later presenter state changes are not applied.
 */
package com.oblera.nmp.mobility.itempage.car

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.VideoThumbnailUrlResolver
import com.oblera.nmp.mobility.itempage.models.motor.ContractVideoData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacyimageview.imageview.FinnImageView
import org.koin.mp.KoinPlatformTools

class CarContractVideoView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    companion object {
        /**
         * Key for the result entry whose content holds the contract-video cell.
         */
        const val CAR_CONTRACT_VIDEO = "contract-video"
    }

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get<MobilityItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    init {
        inflate(context, R.layout.mobility_itempage_car_contract_video_view, this)
        val videoHeading: TextView = findViewById(R.id.car_contract_video_heading)
        val thumbnail: FinnImageView = findViewById(R.id.video_thumbnail)
        // This is the first read of the lazy presenter, so it is resolved here. A null result
        // makes extraction return null, which hides the view.
        val contractVideo = extractAttributes(presenter.state.result)

        if (contractVideo != null) {
            setBackgroundColor(context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_default))
            videoHeading.text = contractVideo.heading
            // Without a thumbnail URL the image stays empty, but the section is still shown.
            contractVideo.video.thumbnailUrl?.let {
                thumbnail.loadImageNoFallback(VideoThumbnailUrlResolver(it))
            }
            // The listener is set even when the video has no URL; in that case a tap does nothing.
            thumbnail.setOnClickListener {
                contractVideo.video.url?.let { presenter.openVideo(it) }
            }

            thumbnail.showBorder()
            isVisible = true
        } else {
            isVisible = false
        }
    }

    /**
     * Keeps only ContractVideo cells under CAR_CONTRACT_VIDEO and returns the first one's data.
     * Returns null when the result, the entry or its content is null, or when no such cell exists.
     */
    fun extractAttributes(objectResults: ObjectResults?): ContractVideoData? {
        return objectResults?.get(CAR_CONTRACT_VIDEO)?.content?.filterIsInstance<CellContent.ContractVideo>()
            ?.map { it.data }
            ?.firstOrNull()
    }
}

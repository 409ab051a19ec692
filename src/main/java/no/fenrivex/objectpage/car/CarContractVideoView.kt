/*
 * Builds the contract video block of a car object page. On construction it inflates its layout,
 * asks the shared presenter for the current object results and pulls the first contract video cell
 * out of the "contract-video" section. When that cell exists, the view shows its heading and
 * thumbnail and sends thumbnail taps to the presenter with the video URL. Otherwise the whole view
 * collapses to GONE.
 */
package no.fenrivex.objectpage.car

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout

import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.objectpage.ObjectPagePresenter
import com.oblera.nmp.mobility.itempage.VideoThumbnailUrlResolver
import com.oblera.nmp.mobility.itempage.models.motor.ContractVideoData
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.verticals.R

import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
internal class CarContractVideoView(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    companion object {
        /**
         * Section key looked up in the presenter's object results to find the contract video cell.
         */
        const val CAR_CONTRACT_VIDEO = "contract-video"
    }

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }

    init {
        View.inflate(context, R.layout.car_contract_video_view, this)
        val contractVideoText = findViewById<TextView>(R.id.car_contract_video_heading)
        val contractVideoPreviewImage = findViewById<FinnImageView>(R.id.video_thumbnail)

        // Reading presenter here runs the lazy lookup, so an ObjectPagePresenter has to be
        // resolvable by the time the view is constructed.
        val contractVideoData = extractAttributes(presenter.state.result)
        if (contractVideoData != null) {
            setBackgroundColor(context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_default))
            contractVideoText.text = contractVideoData.heading
            // With no thumbnail URL nothing is loaded into the image view.
            contractVideoData.video.thumbnailUrl?.let {
                contractVideoPreviewImage.loadImageNoFallback(VideoThumbnailUrlResolver(it))
            }

            contractVideoPreviewImage.setOnClickListener {
                // A tap does nothing when the video has no URL, even though the thumbnail still
                // has a click listener.
                contractVideoData.video.url?.let { videoUrl -> presenter.openVideo(videoUrl) }
            }
            contractVideoPreviewImage.showBorder()
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Returns null when the results, the section or its content are missing, or when the section
     * has no ContractVideo cell. If there are several, the first one wins.
     */
    private fun extractAttributes(objectResults: ObjectResults?): ContractVideoData? {
        return objectResults
            ?.get(CAR_CONTRACT_VIDEO)
            ?.content
            ?.filterIsInstance<CellContent.ContractVideo>()
            ?.map { it.data }
            ?.firstOrNull()
    }
}

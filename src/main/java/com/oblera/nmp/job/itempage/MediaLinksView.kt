/*
 * Builds a row of up to two media link buttons from the presenter's current result when the view
 * is constructed, and hides itself when there are no links. Each button gets a title, an icon
 * chosen by link type and a click handler that asks the presenter to open the link's URI.
 */
package com.oblera.nmp.job.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.job.itempage.models.MediaLinkItem
import com.oblera.nmp.job.itempage.models.MediaLinkItemType
import com.oblera.nmp.job.itempage.models.MediaLinkListData
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.media.MediaLinkButton
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class MediaLinksView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    companion object {
        const val MEDIA_LINKS_KEY = "media-links"
    }

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: JobItemPagePresenter
            by lazy {
                // The lookup runs on first use, which is inside init, so the presenter must
                // already be resolvable when the view is inflated.
                context.getKoinScope()?.get()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
            }

    private val mediaLinkButton1 by ViewUtil.find<MediaLinkButton>(this, R.id.media_button_1)
    private val mediaLinkButton2 by ViewUtil.find<MediaLinkButton>(this, R.id.media_button_2)

    init {
        inflate(context, R.layout.job_itempage_media_links_view, this)

        // Links are read only once, here, so later changes to the presenter state do not update
        // the buttons.
        val mediaLinksData: MediaLinkListData? = presenter.state.result.extractMediaLinkAttributes()
        if (mediaLinksData != null && mediaLinksData.items.isNotEmpty()) {
            // Only the first two items are shown, and anything past index 1 is ignored.
            setUpMediaLinkButton(mediaLinkButton1, mediaLinksData.items[0])
            mediaLinksData.items.getOrNull(1)?.let { mediaLinkItem2 ->
                setUpMediaLinkButton(mediaLinkButton2, mediaLinkItem2)
            }
        } else {
            visibility = View.GONE
        }
    }

    fun setUpMediaLinkButton(mediaLinkButton: MediaLinkButton, mediaLinkItem: MediaLinkItem) {
        mediaLinkButton.text = mediaLinkItem.title
        mediaLinkButton.visibility = View.VISIBLE

        when (mediaLinkItem.type) {
            MediaLinkItemType.VIRTUAL_VIEWING -> mediaLinkButton.setVirtualViewingIcon()
            MediaLinkItemType.VIDEO -> mediaLinkButton.setVideoIcon()
            // INVISIBLE keeps the button's space in the row, and the click listener below is still
            // attached.
            MediaLinkItemType.UNKNOWN -> mediaLinkButton.visibility = View.INVISIBLE
        }

        mediaLinkButton.setOnClickListener {
            presenter.openUri(mediaLinkItem.uri, null)
        }
    }
}

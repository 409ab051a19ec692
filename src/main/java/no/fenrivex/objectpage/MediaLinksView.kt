/*
 * Shows up to two media link buttons whose content comes from the object page presenter's current
 * result. On construction it inflates its layout, pulls the media-links cell data from the
 * presenter state, and configures the first one or two items. With no data or an empty item list,
 * the whole view is hidden. Tapping a configured button asks the presenter to open that item's
 * URI.
 */
package no.fenrivex.objectpage

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.models.MediaLinkItem
import no.fenrivex.objectpage.models.MediaLinkItemType
import no.fenrivex.ui.components.media.MediaLinkButton
import no.fenrivex.verticals.R

import org.koin.mp.KoinPlatformTools

/**
 * Used for displaying ad media actions such as video and virtual viewing links
 */
@StabilityInferred(parameters = 0)
class MediaLinksView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Resolved from the context's Koin scope if one exists, otherwise from the root scope of the
     * default Koin context. It is first read in init, so Koin must already be started when this
     * view is built.
     */
    private val presenter: ObjectPagePresenter by lazy {
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val mediaLinkButton1 by ViewUtil.find<MediaLinkButton>(this, R.id.media_button_1)
    private val mediaLinkButton2 by ViewUtil.find<MediaLinkButton>(this, R.id.media_button_2)

    init {
        inflate(context, R.layout.media_links_view, this)

        extractMediaLinkAttributes(presenter.state.result)?.let { data ->
            if (data.items.isNotEmpty()) {
                setUpMediaLinkButton(mediaLinkButton1, data.items[0])
                // The second button is set up only when a second item exists. Any items past the
                // second are ignored.
                data.items.getOrNull(1)?.let { setUpMediaLinkButton(mediaLinkButton2, it) }
            } else {
                visibility = GONE
            }
        } ?: run {
            visibility = GONE
        }
    }

    private fun setUpMediaLinkButton(button: MediaLinkButton, mediaLinkItem: MediaLinkItem) {
        button.apply {
            text = mediaLinkItem.title
            visibility = VISIBLE

            when (mediaLinkItem.type) {
                MediaLinkItemType.VIRTUAL_VIEWING -> setVirtualViewingIcon()
                MediaLinkItemType.VIDEO -> setVideoIcon()
                // INVISIBLE keeps the button's space in the layout, unlike GONE. The title and
                // click listener are still applied.
                MediaLinkItemType.UNKNOWN -> visibility = INVISIBLE
            }

            setOnClickListener { presenter.openUri(mediaLinkItem.uri, null) }
        }
    }

    companion object {
        /**
         * The lookup key used by extractMediaLinkAttributes to find the media links cell in
         * ObjectResults.
         */
        const val MEDIA_LINKS_KEY = "media-links"
    }
}

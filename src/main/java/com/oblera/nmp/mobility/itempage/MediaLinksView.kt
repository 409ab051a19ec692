/*
 * Builds a row of up to two media-link buttons from the presenter's current result, once, while
 * the view is constructed. The init block inflates the layout and reads the media-link data. If
 * there is no data, the whole view is hidden. Otherwise the extension function gives each button a
 * title and an icon, and a click handler that passes the link's URI to the presenter.
 */
package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import no.fenrivex.objectpage.models.MediaLinkItem
import no.fenrivex.objectpage.models.MediaLinkItemType
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.media.MediaLinkButton
import org.koin.mp.KoinPlatformTools

class MediaLinksView(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val mediaLinkButton1 by find<MediaLinkButton>(R.id.media_button_1)
    private val mediaLinkButton2 by find<MediaLinkButton>(R.id.media_button_2)

    init {
        // Inflation comes before the data lookup and button setup, so the button views exist
        // before they are configured.
        inflate(context, R.layout.mobility_itempage_media_links_view, this)

        val mediaLinkData = presenter.state.result.extractMediaLinkAttributes()

        if (mediaLinkData == null || mediaLinkData.items.isEmpty()) {
            visibility = View.GONE
        } else {
            mediaLinkButton1.setUpMediaLinkButton(mediaLinkData.items[0])
            // Items after the second are ignored. With a single item, the second button keeps
            // whatever visibility the layout gives it.
            mediaLinkData.items.getOrNull(1)?.let { mediaLinkButton2.setUpMediaLinkButton(it) }
        }
    }

    fun MediaLinkButton.setUpMediaLinkButton(mediaLinkItem: MediaLinkItem) {
        this.text = mediaLinkItem.title
        this.visibility = View.VISIBLE
        when (mediaLinkItem.type) {
            MediaLinkItemType.VIRTUAL_VIEWING -> this.setVirtualViewingIcon()
            MediaLinkItemType.VIDEO -> this.setVideoIcon()
            // UNKNOWN hides the button but keeps its space in the row. Its title and click
            // listener are still set.
            MediaLinkItemType.UNKNOWN -> this.visibility = View.INVISIBLE
        }

        this.setOnClickListener { presenter.openUri(mediaLinkItem.uri, null) }
    }

    companion object {
        const val MEDIA_LINKS_KEY = "media-links"
    }
}

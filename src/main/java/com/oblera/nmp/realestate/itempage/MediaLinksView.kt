/*
 * Shows up to two media link buttons on the item page, using the media link data that the
 * presenter extracts from its current state result. Construction first inflates the layout and
 * then reads the presenter. It then sets each button's title, icon and click handler. If there is
 * no data or the list is empty, the whole view is hidden. A click hands the link's URI back to the
 * presenter to open.
 */
package com.oblera.nmp.realestate.itempage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.oblera.nmp.realestate.itempage.models.MediaLinkItem
import com.oblera.nmp.realestate.itempage.models.MediaLinkItemType
import com.oblera.nmp.realestate.itempage.models.MediaLinkListData

import kotlin.collections.getOrNull

import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.media.MediaLinkButton

import org.koin.mp.KoinPlatformTools

class MediaLinksView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: RealestateItemPagePresenter by lazy {
        context.getKoinScope()?.get<RealestateItemPagePresenter>() ?: KoinPlatformTools.defaultContext().get()
            .scopeRegistry.rootScope.get<RealestateItemPagePresenter>()
    }

    private val mediaLinkButton1: MediaLinkButton by ViewUtil.find(this, R.id.media_button_1)
    private val mediaLinkButton2: MediaLinkButton by ViewUtil.find(this, R.id.media_button_2)

    init {
        View.inflate(
            context,
            R.layout.realestate_itempage_media_links_view,
            this
        )
        // Items past index 1 are ignored: three items fill both buttons and drop the third, and
        // one item leaves button 2 as the layout left it.
        val data: MediaLinkListData? = presenter.state.result.extractMediaLinkAttributes()
        if (data != null && data.items.isNotEmpty()) {
            mediaLinkButton1.setUpMediaLinkButton(data.items[0])
            data.items.getOrNull(1)?.let { mediaLinkButton2.setUpMediaLinkButton(it) }
        } else {
            visibility = View.GONE
        }
    }

    /**
     * VISIBLE is set first so that UNKNOWN can override it with INVISIBLE, which keeps the
     * button's space in the layout; the click listener is attached even then.
     */
    fun MediaLinkButton.setUpMediaLinkButton(mediaLinkItem: MediaLinkItem) {
        text = mediaLinkItem.title
        visibility = View.VISIBLE
        when (mediaLinkItem.type) {
            MediaLinkItemType.VIRTUAL_VIEWING -> setVirtualViewingIcon()
            MediaLinkItemType.VIDEO -> setVideoIcon()
            MediaLinkItemType.UNKNOWN -> visibility = View.INVISIBLE
        }
        setOnClickListener {
            presenter.openUri(mediaLinkItem.uri, null)
        }
    }

    companion object {
        const val MEDIA_LINKS_KEY = "media-links"
    }
}

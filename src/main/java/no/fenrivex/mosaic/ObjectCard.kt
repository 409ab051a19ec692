/*
 * Builds a tappable card with an image, a title and two subtitles from Jackson-mapped fields. When
 * tapped, it hands the card's url and an optional tracking url to the presenter.
 */
package no.fenrivex.mosaic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.legacyimageview.imageview.FinnImageView

class ObjectCard : Component() {
    @JsonProperty("image-height")
    var imageHeight = 124

    @JsonProperty("image-url")
    var imageUrl: String? = null

    @JsonProperty("title")
    var title: String? = null

    @JsonProperty("subtitle-left")
    var subtitleLeft: String? = null

    @JsonProperty("subtitle-right")
    var subtitleRight: String? = null

    /**
     * Read as a map whose "click" entry is a list with the tracking url as its first element; see
     * the click listener.
     */
    @JsonProperty("event-tracking")
    var eventTracking: HashMap<*, *>? = null

    @JsonProperty("url")
    var url: String? = null;

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, presenter: ComponentPresenter): View {
        val view = inflater.inflate(R.layout.cell_object_card, parent, false) as LinearLayout
        val imageView: FinnImageView = view.findViewById(R.id.card_image)
        imageView.setAspectBy(FinnImageView.AspectBy.NONE)
        imageView.loadAdImageNoPlaceholder(imageUrl, UrlResolver.AddUrlDim.NONE);
        view.findViewById<TextView>(R.id.card_title).text = title
        view.findViewById<TextView>(R.id.card_subtitle_left).text = subtitleLeft
        view.findViewById<TextView>(R.id.card_subtitle_right).text = subtitleRight

        view.setOnClickListener {
            // The lookup runs on each tap, not at build time; a missing map, key or empty list
            // gives a null tracking url.
            val event = eventTracking?.get("click") as ArrayList<*>?;
            val trackUrl = if (event != null && event.size > 0) event[0] else null
            // A null url is sent as an empty string.
            presenter.onLinkClick(url.orEmpty(), it, trackUrl as String?);
        }


        // Reuses the image view's existing layout params and replaces only the height, converting
        // imageHeight from dp (default 124); reassigning them makes the view apply the change.
        val linearLayout = imageView.layoutParams
        val context = parent.context
        linearLayout.height = Convert.dpToPixels(context, imageHeight)
        imageView.layoutParams = linearLayout
        return view
    }
}

/*
 * Shows a list of GalleryData as thumbnail rows in a RecyclerView. Each row loads its image, shows
 * a border until a drawable arrives, and reports taps to onItemClick by adapter position. The
 * fullscreen flag only changes the border's opacity.
 */
package no.fenrivex.objectpage.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.gallery.R
import no.fenrivex.legacyimageview.imageview.FinnImageView

class ThumbnailGalleryAdapter(
    private val context: Context,
    private val galleryData: List<GalleryData>,
    private val fullscreen: Boolean,
    private val onItemClick: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With stable ids on, getItemId gives each row's id from the data's hashCode, so equal
     * GalleryData entries share one id.
     */
    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.gallery_thumbnail_item, parent, false)
        return ThumbnailViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Only ThumbnailViewHolder is bound, which is the only type onCreateViewHolder creates.
        when (viewHolder) {
            is ThumbnailViewHolder -> {
                viewHolder.bindGalleryData(galleryData[position], onItemClick, fullscreen)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return galleryData[position].hashCode().toLong()
    }

    override fun getItemCount(): Int = galleryData.size

    /**
     * Holds an item of the thumbnail gallery.
     */
    class ThumbnailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @JvmField
        val imageView: FinnImageView = itemView.findViewById(R.id.imageView)

        @JvmField
        val borderView: View = itemView.findViewById(R.id.border)

        fun bindGalleryData(data: GalleryData, onItemClick: (position: Int) -> Unit, fullscreen: Boolean) {
            // Border shown until the image has loaded
            borderView.apply {
                // Set again on every bind, because a recycled holder may have had its border
                // hidden by an earlier load.
                visibility = View.VISIBLE
                alpha = if (fullscreen) 1f else .25f
            }

            //Content description
            imageView.contentDescription = accessibilityDescription(data.description)

            imageView.loadAdImageNoPlaceholder(data.url) {
                // The border is hidden only when a drawable is set by the time the callback runs.
                if (imageView.drawable != null) {
                    borderView.visibility = View.GONE
                }
            }

            itemView.setOnClickListener {
                // The position is read when the click happens, so it stays correct after items
                // shift.
                onItemClick(bindingAdapterPosition)
            }
        }

        fun accessibilityDescription(description: String?): String {
            return itemView.context.getString(no.fenrivex.dna.R.string.accessibility_ad_picture) + " " + (description ?: "")
        }
    }
}

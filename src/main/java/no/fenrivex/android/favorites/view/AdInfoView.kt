/*
 * Shows one favorite ad as a row: bind copies the sort label, location, title, three description
 * lines and image URL from a FavoriteItemViewModel into child views, and hides each text view
 * whose value is empty. A status ribbon appears only for a non-ACTIVE status. The settings button
 * appears only when a listener is passed. Every child view is set on each bind call, so the same
 * view can be rebound to another item without keeping the previous item's values.
 */
package no.fenrivex.android.favorites.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.ui.text.showAndSetTextOrHideIfEmpty
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.favorites.data.FavoriteStatus
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.status.StatusRibbon

class AdInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Child views are reached through ViewUtil.find delegates on this layout, so the layout must
     * contain each of these ids.
     */
    private val sortLabel: TextView by ViewUtil.find(this, R.id.sort_label)
    private val settingsButton: ImageView by ViewUtil.find(this, R.id.settings)
    private val titleView: TextView by ViewUtil.find(this, R.id.title)
    private val locationView: TextView by ViewUtil.find(this, R.id.location)
    private val textDetailPrimary: TextView by ViewUtil.find(this, R.id.text_detail_primary)
    private val textDetailSecondary: TextView by ViewUtil.find(this, R.id.text_detail_secondary)
    private val textDetailTertiary: TextView by ViewUtil.find(this, R.id.text_detail_tertiary)
    private val imageView: FinnImageView by ViewUtil.find(this, R.id.image)
    private val statusLabelView: StatusRibbon by ViewUtil.find(this, R.id.status_label)

    fun bind(favoriteItemViewModel: FavoriteItemViewModel, settingsClickedListener: ((FavoriteItemViewModel) -> Unit)? = null) {
        val favoriteDescription = favoriteItemViewModel.favoriteDescription

        sortLabel.showAndSetTextOrHideIfEmpty(favoriteItemViewModel.sortLabel)
        locationView.showAndSetTextOrHideIfEmpty(favoriteItemViewModel.location)
        titleView.showAndSetTextOrHideIfEmpty(favoriteItemViewModel.title)
        textDetailPrimary.showAndSetTextOrHideIfEmpty(favoriteDescription.primaryDescription)
        textDetailSecondary.showAndSetTextOrHideIfEmpty(favoriteDescription.secondaryDescription)
        textDetailTertiary.showAndSetTextOrHideIfEmpty(favoriteDescription.tertiaryDescription)
        imageView.loadAdImageWithPlaceholder(favoriteItemViewModel.imageUrl)

        val favoriteStatus = favoriteItemViewModel.status
        // A null status and an ACTIVE status both hide the ribbon; INVISIBLE rather than GONE
        // keeps its layout space, so rows with and without a ribbon are laid out alike.
        if (favoriteStatus == null || favoriteStatus.favoriteStatus == FavoriteStatus.ACTIVE) {
            statusLabelView.visibility = INVISIBLE
        } else {
            statusLabelView.setText(favoriteStatus.text)
            statusLabelView.setRibbonStyle(favoriteStatus.ribbonStyle)
            statusLabelView.visibility = VISIBLE
        }

        if (settingsClickedListener == null) {
            // An empty listener replaces any earlier one, so a rebound view never calls back with
            // a previous item; GONE also drops the button's space.
            settingsButton.setOnClickListener {  }
            settingsButton.visibility = GONE
        } else {
            // The lambda captures this call's view model, so a tap reports the item bound last.
            settingsButton.setOnClickListener {
                settingsClickedListener.invoke(favoriteItemViewModel)
            }
            settingsButton.visibility = VISIBLE
        }
    }
}

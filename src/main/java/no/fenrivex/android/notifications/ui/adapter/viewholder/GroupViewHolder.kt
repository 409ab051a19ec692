/*
 * Header row for a notification Group. It writes a hit-count title that ends with the search name
 * and colours that name as a link. It marks the text as an accessibility heading. It shows a
 * settings button that reports the group through onSettingsClicked, except for follow-company
 * groups.
 */
package no.fenrivex.android.notifications.ui.adapter.viewholder

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import no.fenrivex.android.notifications.R
import no.fenrivex.android.notifications.data.model.view.Group
import no.fenrivex.android.notifications.data.model.view.NotificationType
import no.fenrivex.androidutils.ui.ViewUtil

class GroupViewHolder(view: View) : BaseItemViewHolder(view) {

    private val groupText: TextView by ViewUtil.find(view, R.id.group_text)
    private val settingsButton: ImageButton by ViewUtil.find(view, R.id.group_overflow)

    override fun setupView() {
        setDetails()
    }

    override fun setupCallbackEvents() {
        setItemClickEvent()
    }

    private fun setDetails() {
        (notification as? Group)?.let {
            // A count of 0 uses the single-hit string. Other counts use the plural resource chosen
            // by the real count, but the shown count is capped, so 150 displays "100+" and 7
            // displays "7".
            groupText.text = if (it.totalCount == 0) {
                context.getString(R.string.saved_search_title_single_hit, searchName(it.title))
            } else {
                context.resources.getQuantityString(
                    R.plurals.saved_search_title_hits,
                    it.totalCount,
                    if (it.totalCount >= 100) "100+" else it.totalCount.toString(),
                    searchName(it.title)
                )
            }
            // This runs after the text is set, because styleTitle colours the last title.length
            // characters of the current text. For "7 new in Cars" with title "Cars" the span
            // covers 9 to 13.
            styleTitle(it.title)
            ViewCompat.setAccessibilityHeading(groupText, true)

            // Follow-company groups get no settings listener, and the line below hides the button
            // for them.
            if (it.notificationsType != NotificationType.SEARCH_FOLLOW_COMPANY) {
                settingsButton.setOnClickListener { _ -> eventCallback.onSettingsClicked(item = it) }
            }
            settingsButton.visibility = if (it.notificationsType == NotificationType.SEARCH_FOLLOW_COMPANY) View.GONE else View.VISIBLE
        }
    }

    private fun styleTitle(title: String) {
        val text = SpannableString(groupText.text)
        text.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_text_link)
            ),
            groupText.text.length - title.length,
            groupText.text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        groupText.setText(text, TextView.BufferType.SPANNABLE)
    }

    /**
     * A null or empty title falls back to the placeholder name string.
     */
    private val searchName: (title: String?) -> String = { title ->
        if (title.isNullOrEmpty()) {
            context.getString(R.string.saved_search_name_placeholder)
        } else {
            title
        }
    }
}

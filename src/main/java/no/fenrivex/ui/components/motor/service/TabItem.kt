/*
 * Base for one tab's content: subclasses supply an icon and a label, and implement bindData with
 * bindText and bindButton to fill views shared across tabs.
 */
package no.fenrivex.ui.components.motor.service

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes

internal abstract class TabItem() {
    @get:DrawableRes
    abstract val icon: Int
    abstract val string: String

    fun bindText(textView: TextView, text: String) {
        textView.text = text
        textView.visibility = View.VISIBLE
    }

    fun bindButton(
        button: Button,
        link: Link?,
        clickListener: (String) -> Unit,
    ) {
        // A null link hides the button; otherwise a tap sends link.url to the callback.
        if (link != null) {
            button.visibility = View.VISIBLE
            button.setOnClickListener {
                clickListener(link.url)
            }
            button.text = link.title
        } else {
            button.visibility = View.GONE
        }
    }

    abstract fun bindData()
}

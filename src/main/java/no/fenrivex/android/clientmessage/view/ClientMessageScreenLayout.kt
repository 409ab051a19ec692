/*
 * Places a full-size, scrollable ClientMessage view inside a container, or removes it.
 * handleMessage is the entry point: a message adds one layout tagged with the message's hash, and
 * null removes every such layout. Because a data class hash is built from its fields, an equal
 * message is not added twice, while a different one is added beside any earlier one.
 */
package no.fenrivex.android.clientmessage.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.core.widget.NestedScrollView

import com.google.android.material.appbar.AppBarLayout

import no.fenrivex.android.clientmessage.R
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.model.ClientMessageType

class ClientMessageScreenLayout(context: Context) : NestedScrollView(context) {
    private val imageView: ImageView
    private val contentLayout: ClientMessageContentLayout

    init {
        View.inflate(context, R.layout.client_message_screen, this)
        imageView = findViewById(R.id.message_icon)
        contentLayout = findViewById(R.id.message_content_layout)

        // On addView these are replaced by the container's own params type if that type differs.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        isFillViewport = true
    }

    private fun populate(message: ClientMessage) {
        // An UNKNOWN message hides the layout and skips populating it.
        visibility = if (message.type != ClientMessageType.UNKNOWN) VISIBLE else GONE
        if (visibility == VISIBLE) {
            contentLayout.populate(message)
        }
    }

    companion object {
        // convenience method to display a message on target screen
        fun handleMessage(containerView: ViewGroup, message: ClientMessage?): Boolean {
            return if (message != null) {
                showIn(containerView, message)
                true
            } else {
                removeAnyFrom(containerView)
                false
            }
        }

        private fun showIn(viewGroup: ViewGroup, message: ClientMessage) {
            val tag = message.hashCode()
            if (viewGroup.findViewWithTag<View>(tag) != null) return //return if already displayed

            ClientMessageScreenLayout(viewGroup.context).apply {
                // Adding first matters: a CoordinatorLayout swaps in its own LayoutParams here, so
                // the cast below finds them and the scrolling behavior can be set.
                viewGroup.addView(this)
                this.tag = tag
                populate(message)
                if (viewGroup is CoordinatorLayout) {
                    this.layoutParams = (this.layoutParams as? CoordinatorLayout.LayoutParams)?.apply {
                        behavior = AppBarLayout.ScrollingViewBehavior()
                    }
                }
            }
        }

        private fun removeAnyFrom(viewGroup: ViewGroup) {
            // toList copies the children first, so removing views does not disturb the sequence
            // being walked.
            viewGroup.children.filter { it is ClientMessageScreenLayout }.toList().forEach {
                viewGroup.removeView(it)
            }
        }
    }
}

/*
 * Shows a ClientMessage in a bottom sheet dialog that opens fully expanded, with its content
 * pushed down by half the icon's height once the icon is measured. Any action button dismisses the
 * sheet.
 */
package no.fenrivex.android.clientmessage.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import no.fenrivex.android.clientmessage.R
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.model.ClientMessageType
import no.fenrivex.androidutils.ui.doOnPreDraw

class ClientMessageBottomSheet(context: Context) : BottomSheetDialog(context, R.style.ClientMessageBottomSheetDialog) {
    private val contentLayout: ClientMessageContentLayout

    init {
        val rootView = View.inflate(context, R.layout.client_message_bottomsheet, null)
        val imageView: ImageView = rootView.findViewById(R.id.message_icon)
        contentLayout = rootView.findViewById(R.id.message_content_layout)

        setContentView(rootView)

        // Runs before drawing, when the icon's measured height is known; rootView already has its
        // dialog parent because setContentView came first.
        imageView.doOnPreDraw {
            contentLayout.apply {
                // E.g. a 96 px icon gives a 48 px top margin and 48 px plus margin_medium_large of
                // top padding.
                val margin = imageView.measuredHeight / 2
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply { topMargin = margin }
                val padding = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium_large)
                setPadding(paddingLeft, margin + padding, paddingRight, paddingBottom)
            }

            BottomSheetBehavior.from(rootView.parent as View).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // Swiping down then hides the sheet instead of stopping at the collapsed height.
                skipCollapsed = true
            }
        }
    }

    fun populate(message: ClientMessage) {
        if (message.type == ClientMessageType.UNKNOWN) {
            cancel()
        } else {
            contentLayout.populate(message, onAction = { dismiss() })
        }
    }

}

/*
 * Builds and shows a bottom sheet dialog that previews a review and asks the user to confirm
 * deleting it. The explanation text depends on the reviewer's role. A click on delete puts the
 * button into a loading state and hands the dialog and a failure callback to the caller. The
 * button and error text are restored only if the caller invokes that callback.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.trust.R
import no.fenrivex.trust.core.ui.LoaderView
import no.fenrivex.trust.feature.feedback.input.model.Role
import no.fenrivex.trust.feature.feedback.output.shared.ui.FeedbackParticipantView
import no.fenrivex.trust.feature.feedback.output.shared.viewmodel.FeedbackParticipantViewModel

fun showDeleteReviewBottomSheet(
    context: Context,
    feedbackModel: FeedbackParticipantViewModel,
    onDeleteClicked: (dialog: BottomSheetDialog, onFailure: () -> Unit) -> Unit
) {
    val dialog = BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog)
    val view = LayoutInflater.from(context).inflate(R.layout.trust_delete_review_view, null)
    val feedbackParticipantView = view.findViewById<FeedbackParticipantView>(R.id.review_to_delete_preview)
    val deleteExplanation = view.findViewById<TextView>(R.id.delete_review_explanation)
    val deleteButton = view.findViewById<Button>(R.id.delete_button)
    val buttonLoader = view.findViewById<LoaderView>(R.id.button_loader)
    val deleteError = view.findViewById<TextView>(R.id.delete_review_error)

    feedbackParticipantView.setViewModel(feedbackModel)
    // Any role other than BUYER, including null, gets the seller wording.
    deleteExplanation.text = context.getString(
        if (feedbackModel.role == Role.BUYER) R.string.trust_delete_review_explanation_buyer
        else R.string.trust_delete_review_explanation_seller
    )
    deleteButton.setOnClickListener {
        // The label is saved before the button is cleared, so the failure callback can put it
        // back.
        val deleteLabel = deleteButton.text
        deleteButton.isEnabled = false
        deleteButton.text = ""
        buttonLoader.crossfade(false)
        deleteError.visibility = View.INVISIBLE
        onDeleteClicked(dialog) {
            buttonLoader.crossfade(true)
            deleteButton.isEnabled = true
            deleteButton.text = deleteLabel
            deleteError.visibility = View.VISIBLE
        }
    }
    feedbackParticipantView.commentMaxLines = 3
    dialog.setContentView(view)
    // This is only valid after setContentView, which places the view inside the dialog's sheet
    // container that BottomSheetBehavior.from reads.
    val behavior = BottomSheetBehavior.from(view.parent as View)
    // The view's height is zero until layout, so peekHeight is set afterwards and the sheet opens
    // at the content's full height.
    ViewUtil.afterLayout(view) {
        behavior.peekHeight = view.height
    }
    dialog.show()
}

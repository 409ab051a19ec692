/*
 * Shows a dispute button driven by a DisputeButtonViewModel. Assigning viewModel sets the text,
 * the enabled state and a click handler that passes the token, ad id and user id to
 * onDisputeClicked.
 */
package no.fenrivex.trust.feature.feedback.output.shared.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class DisputeButtonView @JvmOverloads constructor(
		context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): AppCompatButton(context, attrs, defStyleAttr) {

	var onDisputeClicked: ((String, String?, String?) -> Unit)? = null

	var viewModel: DisputeButtonViewModel? = null
		set(value) {
			if (value != null) {
				// Clicks are only forwarded once a trade token is known
				setOnClickListener {
					value.tradeToken?.let {
						onDisputeClicked?.invoke(it, value.adId, value.userId)
					}
				}

				setText(value.buttonTextResId)

				isEnabled = value.buttonEnabled
			} else {
				// A null model only removes the listener; the text and enabled state stay as they
				// were.
				setOnClickListener(null)
			}

			field = value
		}

	init {
		// Gives the layout editor preview a default model so it shows the default label.
		if (isInEditMode) {
			this.viewModel = DisputeButtonViewModel()
		}
	}
}

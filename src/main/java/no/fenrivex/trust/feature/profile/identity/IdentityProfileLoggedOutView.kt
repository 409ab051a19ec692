/*
 * Shows the logged-out profile layout, inflated into this view by each constructor, and exposes
 * its login button.
 */
package no.fenrivex.trust.feature.profile.identity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button

import no.fenrivex.trust.R
import no.fenrivex.trust.core.ui.TrustBaseView

class IdentityProfileLoggedOutView : TrustBaseView {
    /**
     * The lookup runs on first access and finds the button only after setup has inflated the
     * layout.
     */
    val loginButton by lazy { findViewById<Button>(R.id.login_btn) }

    constructor(context: Context) : super(context) {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        setup()
    }

    private fun setup() {
        // Passing this with attachToRoot true adds the inflated layout as children of this view.
        LayoutInflater.from(context)
            .inflate(R.layout.trust_identity_profile_logged_out_view, this, true)
    }
}

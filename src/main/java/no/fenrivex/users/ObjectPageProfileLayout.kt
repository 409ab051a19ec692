package no.fenrivex.users

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import no.fenrivex.trust.feature.profile.identity.IdentityProfileLoggedOutView
import no.fenrivex.trust.feature.profile.identity.IdentityProfileView
import no.fenrivex.user.R

/**
 * The seller profile block of an object page: the seller's identity, the view shown instead when
 * logged out, and the trust summary.
 */
class ObjectPageProfileLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val identityView: IdentityProfileView by lazy { findViewById(R.id.identity_profile_view) }

    val identityLoggedOutView: IdentityProfileLoggedOutView by lazy {
        findViewById(R.id.identity_profile_logged_out_view)
    }

    val trustSummary: ComposeView by lazy { findViewById(R.id.trust_summary) }

    init {
        orientation = VERTICAL
    }

    /**
     * Starts from the identity view; the logged-out view is shown once the login state is known.
     */
    fun initialize() {
        identityView.visibility = View.VISIBLE
        identityLoggedOutView.visibility = View.GONE
    }
}

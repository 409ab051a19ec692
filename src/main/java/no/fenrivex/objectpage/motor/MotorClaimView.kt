/*
 * Shows a claim-rights notice for the current ad, built once, at construction, from the
 * presenter's result. The "claim" entry's first MotorClaim content supplies a Claim, and without
 * one the view hides itself. The claim's isPrivateSeller flag chooses between the private-person
 * and the dealer title and body strings. The title is marked as an accessibility heading. The link
 * button is only set up and made visible when the claim has a guide URL. Tapping it first records
 * a tracking event and then asks the presenter to open that URL.
 */
package no.fenrivex.objectpage.motor

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.Claim
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.verticals.R
import org.koin.mp.KoinPlatformTools

class MotorClaimView(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: ObjectPagePresenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }
    private val claimText: TextView
    private val claimTitle: TextView
    private val claimLink: Button

    init {
        inflate(context, R.layout.motor_claim_view, this)
        orientation = VERTICAL

        claimText = findViewById(R.id.claim_text)
        claimTitle = findViewById(R.id.title)
        claimLink = findViewById(R.id.link_button)

        val claim = extractAttributes(presenter.state.result)
        if (claim != null) {
            initView(claim)
        } else {
            isVisible = false
        }
    }

    private fun initView(claim: Claim) {
        claimTitle.text = if (claim.isPrivateSeller) {
            context.getString(R.string.safety_element_claim_private_person_title)
        } else {
            context.getString(R.string.safety_element_claim_dealer_title)
        }
        claimText.text = if (claim.isPrivateSeller) {
            context.getString(R.string.safety_element_claim_private_person_body)
        } else {
            context.getString(R.string.safety_element_claim_dealer_body)
        }
        ViewCompat.setAccessibilityHeading(claimTitle, true)
        // Without a guideUrl the button is not touched, so its visibility stays as the layout
        // defines it.
        claim.guideUrl?.let { guideUrl ->
            claimLink.apply {
                setText(R.string.safety_element_claim_button)
                setOnClickListener {
                    // Presenter values are read at tap time, with hasExtendedProfile falling back
                    // to false and the vertical to empty when there is no result.
                    MotorTrackingImpl.trackReadAboutClaimRights(
                        this.context,
                        presenter.adId,
                        presenter.result?.hasExtendedProfile ?: false,
                        guideUrl,
                        presenter.result?.pulseVertical().orEmpty()
                    )
                    presenter.openUri(guideUrl, null)
                }
                isVisible = true
            }
        }
    }

    private fun extractAttributes(objectResults: ObjectResults?): Claim? {
        if (objectResults == null) {
            return null
        }

        // Returns null when the cell, its content or any MotorClaim item is missing; any
        // MotorClaim items after the first are ignored.
        return objectResults.get(MOTOR_CLAIM_KEY)?.let { cell ->
            cell.content?.filterIsInstance<CellContent.MotorClaim>()?.map { it.data }?.firstOrNull()
        }
    }

    companion object {
        const val MOTOR_CLAIM_KEY = "claim"
    }
}

/*
 * Renders the motor safety claim notice. When the view is created, it reads the first claim cell
 * under the "claim" key from the presenter's current result and passes it to initView, or hides
 * itself when there is none. initView picks the private-seller or dealer wording. When the claim
 * carries a guide URL, it wires the link button to log a tracking event and then open that URL
 * through the presenter.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.oblera.nmp.mobility.itempage.Claim
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.koinext.getKoinScope
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class MotorClaimView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Resolved eagerly from the global Koin context when the view is created. The tracker below is
     * only fetched from it on first use, which here is a link click.
     */
    private val rootScope = GlobalContext.get().scopeRegistry.rootScope

    private val pulseTrackerHelper: PulseTrackerHelper by lazy {
        rootScope.get()
    }

    private val claimText: TextView

    private val claimTitle: TextView

    private val claimLink: Button

    companion object {
        const val MOTOR_CLAIM_KEY = "claim"
    }

    init {
        View.inflate(context, R.layout.mobility_itempage_motor_claim_view, this)
        orientation = VERTICAL

        claimText = findViewById(R.id.claim_text)
        claimTitle = findViewById(R.id.title)
        claimLink = findViewById(R.id.link_button)

        extractAttributes(presenter.state.result)?.run {
            initView(this)
        } ?: run {
            isVisible = false
        }
    }

    /**
     * Both the title and the body follow isPrivateSeller: true gives the private-person strings,
     * and false gives the dealer strings.
     */
    fun initView(claim: Claim) {
        claimTitle.text = claim.run {
            when (isPrivateSeller) {
                true -> context.getString(R.string.mobility_itempage_safety_element_claim_private_person_title)
                false -> context.getString(R.string.mobility_itempage_safety_element_claim_dealer_title)
            }
        }
        claimText.text = claim.run {
            when (isPrivateSeller) {
                true -> context.getString(R.string.mobility_itempage_safety_element_claim_private_person_body)
                false -> context.getString(R.string.mobility_itempage_safety_element_claim_dealer_body)
            }
        }

        ViewCompat.setAccessibilityHeading(claimTitle, true)

        // With a null guideUrl, the button's text, listener and visibility are not touched here,
        // so it keeps whatever state the layout gives it.
        claim.guideUrl?.let { guideUrl ->
            claimLink.setText(
                R.string.mobility_itempage_safety_element_claim_button,
            )
            claimLink.setOnClickListener {
                // Tracking is skipped when the presenter has no ad response, but the URL is still
                // opened below.
                presenter.state.mobilityAdResponse?.let { mobilityAdResponse ->
                    pulseTrackerHelper.track(
                        MotorTrackingImpl.trackReadAboutClaimRights(
                            adId = presenter.adId,
                            hasExtendedProfile = presenter.getResult()?.hasExtendedProfile == true,
                            url = guideUrl,
                            vertical = presenter.getResult()?.pulseVertical().orEmpty(),
                            ad = mobilityAdResponse,
                        ),
                    )
                }
                presenter.openUri(guideUrl, null)
            }
            claimLink.isVisible = true
        }
    }

    /**
     * Returns null for null results, a missing key or no CellContent.MotorClaim cell. Otherwise it
     * returns the data of the first claim cell.
     */
    fun extractAttributes(objectResults: ObjectResults?): Claim? {
        objectResults ?: return null
        return objectResults.get(MOTOR_CLAIM_KEY)
            ?.content
            ?.filterIsInstance<CellContent.MotorClaim>()
            ?.map { claimDataCell ->
                claimDataCell.data
            }
            ?.firstOrNull()
    }
}

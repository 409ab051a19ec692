/*
 * Confirmation screen whose only stored data is an AdInputConfirmationState, which Jackson
 * serializes through the state field. declare() registers that state in the screen's scope. The
 * presenter is resolved from the scope on its first request, wrapped with this screen, and then
 * reused. The companion builds a history of new ads, my ads, then this screen.
 */
package no.fenrivex.adinput.confirmation

import android.content.Context

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.adinput.R
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

class AdInputConfirmationScreen @JsonCreator constructor(
    @field:JsonProperty private val state: AdInputConfirmationState,
) :
    Screen<AdInputConfirmationView, AdInputConfirmationScreen, ViewPresenter<AdInputConfirmationView, AdInputConfirmationScreen>>() {

    /**
     * Packs the ids into a state, with orderId defaulting to 0. Passing only adId 5 and a type
     * yields AdInputConfirmationState(5, 0, type).
     */
    constructor(adId: Long, orderId: Long = 0, adType: AdInType?) : this(
        AdInputConfirmationState(
            adId,
            orderId,
            adType
        )
    )

    override fun getViewResource(): Int = R.layout.adinput_ad_confirmation

    /**
     * This is resolved on first access only, so the scope must be ready by then. Later calls
     * return the same wrapper.
     */
    private val confirmationPresenter: ViewPresenter<AdInputConfirmationView, AdInputConfirmationScreen> by lazy {
        FlowPresenterWrapper(
            this,
            scope.get<AdInputConfirmationPresenter>()
        )
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<AdInputConfirmationView, AdInputConfirmationScreen> {
        return confirmationPresenter
    }

    override fun declare() {
        super.declare()

        // Runs after the base declarations so the state can be resolved from this scope.
        scope.declare(state)
    }

    companion object {
        fun createHistory(
            adId: Long,
            orderId: Long,
            adType: AdInType?,
        ): List<AdInputScreens> = listOf(
            AdInputScreens.NewAds(),
            AdInputScreens.MyAds,
            AdInputScreens.AdInputConfirmation(adId, orderId, adType),
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as AdInputConfirmationScreen

        // Only adId decides equality here: screens for ad 5 with orders 1 and 2 compare equal.
        return state.adId == other.state.adId
    }

    override fun hashCode(): Int {
        // Mixes in only adId, as equals does, so equal screens get equal hashes.
        return super.hashCode() * 31 + state.adId.hashCode()
    }

    override fun isBottombarVisible(): Boolean = false
}

/*
 * Defines a flow screen that Jackson rebuilds from its serialized state field and that shows the
 * accept_offer_screen layout. Its presenter is the AcceptOfferPresenter obtained from Koin,
 * wrapped in a FlowPresenterWrapper together with this screen, and declare adds the state to the
 * screen's scope.
 */
package no.fenrivex.transactiontorget.acceptoffer

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.transactiontorget.R

import org.koin.core.component.get

@StabilityInferred(parameters = 0)
class AcceptOfferScreen @JsonCreator constructor(
    @field:JsonProperty
    private val state: AcceptOfferState
) : Screen<AcceptOfferView, AcceptOfferScreen, ViewPresenter<AcceptOfferView, AcceptOfferScreen>>() {

    /**
     * Created on first access and then reused, so every call to getPresenterInstance returns the
     * same wrapper whatever context it is given.
     */
    private val acceptOfferPresenter: ViewPresenter<AcceptOfferView, AcceptOfferScreen> by lazy {
        FlowPresenterWrapper(
            this@AcceptOfferScreen,
            get<AcceptOfferPresenter>()
        )
    }

    override fun getViewResource(): Int = R.layout.accept_offer_screen

    override fun getPresenterInstance(context: Context): ViewPresenter<AcceptOfferView, AcceptOfferScreen> {
        return acceptOfferPresenter
    }

    override fun declare() {
        super.declare()
        // Runs after the base declarations, so the state can be resolved from this screen's scope.
        scope.declare(state)
    }
}

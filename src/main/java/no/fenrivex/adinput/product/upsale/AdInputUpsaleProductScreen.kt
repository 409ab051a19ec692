/*
 * Defines a flow screen for the upsale product step whose serialized content is its state, which
 * Jackson restores through the annotated constructor. The secondary constructor builds that state
 * from separate values. The presenter is resolved from Koin on first use and wrapped with the
 * screen, and that same wrapper is returned by every getPresenterInstance call. Equality and
 * hashing combine the superclass result with adId alone.
 */
package no.fenrivex.adinput.product.upsale

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.adinput.payment.model.VerificationTarget
import no.fenrivex.adinput.product.model.CheckoutChoice
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import org.koin.core.component.KoinScopeComponent

class AdInputUpsaleProductScreen @JsonCreator constructor(
    @field:JsonProperty
    val state: AdInputUpsaleProductState,
) : Screen<AdInputUpsaleProductView, AdInputUpsaleProductScreen, ViewPresenter<AdInputUpsaleProductView, AdInputUpsaleProductScreen>>() {

    constructor(
        adType: AdInType,
        adId: Long,
        checkoutUrl: String,
        verificationTarget: VerificationTarget?,
        selectedChoice: CheckoutChoice,
        pageTitle: String? = null,
    ) : this(AdInputUpsaleProductState(adId, adType, checkoutUrl, verificationTarget, selectedChoice, pageTitle))

    // Created once per screen and reused for every presenter lookup
    private val upsalePresenter: ViewPresenter<AdInputUpsaleProductView, AdInputUpsaleProductScreen> by lazy {
        // Uses the screen's own Koin scope when it is a KoinScopeComponent, otherwise the root
        // scope.
        val presenterScope = if (this is KoinScopeComponent) {
            scope
        } else {
            getKoin().scopeRegistry.rootScope
        }
        val presenter = presenterScope.get<AdInputUpsaleProductPresenter>()
        FlowPresenterWrapper(this, presenter)
    }

    override fun declare() {
        super.declare()

        // The superclass declaration runs first, then the state is registered in the scope so
        // lookups there can resolve it.
        scope.declare(state)
    }

    override fun getViewResource(): Int = R.layout.screen_adinput_upsaleproduct

    override fun getPresenterInstance(context: Context): ViewPresenter<AdInputUpsaleProductView, AdInputUpsaleProductScreen> =
        upsalePresenter

    override fun isBottombarVisible(): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as AdInputUpsaleProductScreen

        // Other state fields are ignored, so two screens for the same adId but a different
        // checkoutUrl or choice compare equal when super.equals agrees.
        if (state.adId != other.state.adId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Mixes in only adId, matching equals so equal screens hash alike.
        result = 31 * result + state.adId.hashCode()
        return result
    }
}

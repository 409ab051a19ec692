/*
 * Declares a flow screen that carries an ad id and a mode, both serialized by Jackson so the
 * screen can be restored. declare() places these values in the scope as presenter arguments, and
 * the presenter wrapper is created lazily from that scope on first request.
 */
package no.fenrivex.trust.feature.pickbuyer

import android.content.Context
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.trust.R

class PickBuyerScreen(
    @field:JsonProperty
    val adId: Long,
    @field:JsonProperty
    val mode: Mode,
) : Screen<PickBuyerView, PickBuyerScreen, ViewPresenter<PickBuyerView, PickBuyerScreen>>() {
    /**
     * This is resolved on first access and then reused, so every getPresenterInstance call returns
     * the same wrapper.
     */
    val pickBuyerPresenter by lazy { FlowPresenterWrapper(this, scope.get<PickBuyerPresenter>()) }

    /**
     * Writes the concrete class name into the JSON so that deserialization rebuilds the right Mode
     * subclass.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
    sealed class Mode {
        data class PickBuyer(
            @field:JsonProperty
            val adTitle: String?,
            @field:JsonProperty
            val adImageUrl: String?,
        ) : Mode()

        data class InviteToContractMotor(
            @field:JsonProperty
            val sessionId: String,
        ) : Mode()
    }

    override fun getViewResource(): Int =
        R.layout.screen_pickbuyer

    override fun getPresenterInstance(context: Context): FlowPresenterWrapper<PickBuyerScreen, PickBuyerView, ViewPresenter<PickBuyerView, PickBuyerScreen>> {
        return pickBuyerPresenter
    }

    override fun declare() {
        super.declare()
        // Registers adId and mode in the scope after the base declarations have run.
        scope.declare(PickBuyerPresenterArgs(adId, mode))
    }

    override val isBottombarVisible: Boolean
        get() = false
}

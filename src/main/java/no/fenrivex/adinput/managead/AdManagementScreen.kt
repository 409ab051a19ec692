/*
 * Serializable screen that shows ad management for one ad. Jackson rebuilds it from its state
 * field. On declare, the screen puts that state into its scope, and it hands out a presenter that
 * wraps the Koin-provided AdManagementPresenter.
 */
package no.fenrivex.adinput.managead

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.managead.AdManagementView
import org.koin.core.component.get

/**
 * Ad management for one ad, built by Jackson from the serialized state property.
 */
class AdManagementScreen @JsonCreator constructor(@field:JsonProperty private val state: AdManagementState) :
    Screen<AdManagementView, AdManagementScreen, ViewPresenter<AdManagementView, AdManagementScreen>>() {

    /**
     * Builds the state from the ad's id, title and image url, so callers don't create
     * AdManagementState themselves.
     */
    constructor(adId: Long, title: String?, imageUrl: String?) :
        this(AdManagementState(adId = adId, title = title, imageUrl = imageUrl))

    /**
     * Lazy, so the Koin lookup happens once, on first use, and later calls get the same wrapper.
     */
    private val adManagementPresenter: ViewPresenter<AdManagementView, AdManagementScreen> by lazy {
        FlowPresenterWrapper(this, get<AdManagementPresenter>())
    }

    override fun declare() {
        // The parent declaration runs before the state is added to the scope.
        super.declare()
        // Registers this screen's state in its scope.
        scope.declare(state)
    }

    override fun getViewResource(): Int = R.layout.recommerce_adinput_ad_management_screen

    override fun getPresenterInstance(context: Context): ViewPresenter<AdManagementView, AdManagementScreen> =
        adManagementPresenter
}

/*
 * Defines a navigation screen whose whole data is an AdInputBaseProductState, which Jackson
 * serializes through the state field and which is shared with the view model through the screen's
 * Koin scope. Two factories fill the state for publishing or for management, and equality rests on
 * the ad id.
 */
package com.oblera.nmp.foundation.adinput.product.base

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.product.model.AdInputChoicesResult

import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.ViewModelScreen
import androidx.lifecycle.viewmodel.CreationExtras
import no.fenrivex.android.navigation.ViewUtil

import org.koin.core.parameter.parametersOf

@StabilityInferred(parameters = 0)
internal class AdInputBaseProductScreen @JsonCreator constructor(
    @field:JsonProperty val state: AdInputBaseProductState,
) : ViewModelScreen<AdInputBaseProductView, AdInputBaseProductScreen>() {
    // Resolved in this screen's own ViewModelStore and Koin scope, with the state as parameter.
    private val viewModel: BaseProductViewModel = ViewUtil.resolveScreenViewModel(
        BaseProductViewModel::class,
        viewModelStore,
        null,
        CreationExtras.Empty,
        null,
        scope,
        { parametersOf(state) },
    )

    override fun declare() {
        super.declare()
        // Registers the state in the screen's scope after the base declarations, so anything
        // resolved in that scope can get it.
        scope.declare(state)
    }

    override fun getViewResource() = R.layout.screen_adinput_baseproduct

    override fun isBottombarVisible() = false

    /**
     * Equal only for the exact same class when super.equals holds and the ad ids match; revision,
     * title and result are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (AdInputBaseProductScreen::class.java != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as AdInputBaseProductScreen

        return state.adId == other.state.adId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Mixes the ad id into the base hash, in step with equals.
        result = 31 * result + state.adId.hashCode()
        return result
    }

    companion object {
        /**
         * For publishing: carries the revision and choices result, with no page title.
         */
        fun createForPublishing(
            adType: AdInType,
            adId: Long,
            adRevision: Long,
            result: AdInputChoicesResult,
        ): AdInputBaseProductScreen {
            return AdInputBaseProductScreen(
                AdInputBaseProductState(
                    adType = adType,
                    adId = adId,
                    adRevision = adRevision,
                    upsalePageTitle = null,
                    result = result,
                ),
            )
        }

        /**
         * For management: carries a page title, with no revision and no result.
         */
        fun createForManagement(
            adType: AdInType,
            adId: Long,
            pageTitle: String,
        ): AdInputBaseProductScreen {
            return AdInputBaseProductScreen(
                AdInputBaseProductState(
                    adType = adType,
                    adId = adId,
                    upsalePageTitle = pageTitle,
                    adRevision = null,
                    result = null,
                ),
            )
        }
    }
}

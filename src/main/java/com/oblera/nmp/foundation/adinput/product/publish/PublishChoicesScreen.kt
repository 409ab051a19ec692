/*
 * Defines a navigation screen for publish choices whose only stored data is a PublishChoicesState,
 * which Jackson rebuilds through the annotated constructor. The state's ad id, type and revision
 * are handed to the view model lookup, while the ad id alone decides whether two screens are
 * equal.
 */
package com.oblera.nmp.foundation.adinput.product.publish

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewmodel.CreationExtras
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.R
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewModelScreen
import org.koin.core.parameter.parametersOf

@StabilityInferred(parameters = 0)
public class PublishChoicesScreen @JsonCreator constructor(
    @field:JsonProperty private val state: PublishChoicesState
) : ViewModelScreen<PublishChoicesView, PublishChoicesScreen>() {

    /**
     * Convenience entry that wraps the three values into a new state; adId defaults to -1 when the
     * caller has none.
     */
    public constructor(
        adId: Long = -1L,
        adType: AdInType,
        adRevision: Long
    ) : this(state = PublishChoicesState(adId, adType, adRevision))

    override fun getViewResource(): Int = R.layout.screen_publish_choices

    // Falls back to passing only the saved state handle when no combined parameters are available
    private val privacyModel: PublishChoicesViewModel = ViewUtil.resolveScreenViewModel(
        PublishChoicesViewModel::class,
        viewModelStore,
        null,
        CreationExtras.Empty,
        null,
        scope,
        ViewUtil.addSavedStateHandle(
            {
                // The state's three fields go to Koin as one PublishChoicesKoinArgs parameter
                // rather than as three separate parameters.
                parametersOf(
                    PublishChoicesKoinArgs(
                        state.adId,
                        state.adType,
                        state.adRevision,
                    )
                )
            },
            savedStateHandle
        ) ?: { parametersOf(savedStateHandle) }
    )

    override fun isBottombarVisible(): Boolean {
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other?.javaClass != PublishChoicesScreen::class.java) return false
        // Equality needs the exact same class, agreement from super.equals and the same adId; type
        // and revision are ignored, so screens for one ad at different revisions compare equal.
        if (!super.equals(other)) return false
        other as PublishChoicesScreen
        return state.adId == other.state.adId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Only adId is mixed into the parent hash, matching equals so that equal screens hash
        // alike; a parent hash h and adId 5 give 31 * h + 5.
        result = 31 * result + state.adId.hashCode()
        return result
    }

    public companion object {
        public const val CHOICE_POSITION_NONE: Int = -1
    }
}

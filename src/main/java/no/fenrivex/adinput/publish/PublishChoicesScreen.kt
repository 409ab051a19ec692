/*
 * Defines a navigation screen for choosing publish options on an ad, and Jackson can serialise it
 * so it can be restored. Either constructor first fills the state, then asks screenViewModel for a
 * PublishChoicesViewModel, passing the ad id, type and choices URL as Koin parameters. Equality
 * and hashing depend only on the parent class's result and the ad id.
 */
package no.fenrivex.adinput.publish

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.ViewModelScreen
import no.fenrivex.android.navigation.screenViewModel
import org.koin.core.parameter.parametersOf

class PublishChoicesScreen : ViewModelScreen<PublishChoicesView, PublishChoicesScreen> {

    @JsonProperty
    private val state: PublishChoicesState

    private val privacyModel: PublishChoicesViewModel

    /**
     * Jackson uses this constructor to rebuild the screen from its serialised state, and it must
     * recreate the view model because privacyModel carries no JsonProperty.
     */
    @JsonCreator
    constructor(state: PublishChoicesState) : super() {
        this.state = state
        privacyModel = screenViewModel {
            parametersOf(
                PublishChoicesKoinArgs(
                    adId = state.adId,
                    adType = state.adType,
                    choicesUrl = state.choicesUrl
                )
            )
        }
    }

    constructor(
        adId: Long = -1,
        adType: AdInType,
        choicesUrl: String
    ) : super() {
        state = PublishChoicesState(adId, adType, choicesUrl)
        privacyModel = screenViewModel {
            parametersOf(
                PublishChoicesKoinArgs(
                    adId = state.adId,
                    adType = state.adType,
                    choicesUrl = state.choicesUrl
                )
            )
        }
    }

    override fun getViewResource() = R.layout.screen_publish_choices

    override fun isBottombarVisible() = false

    /**
     * Two screens for the same ad id are equal even if adType or choicesUrl differ, as long as
     * super.equals agrees.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as PublishChoicesScreen

        return state.adId == other.state.adId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + state.adId.hashCode()
        return result
    }

    companion object {
        const val CHOICE_POSITION_NONE = -1
    }
}

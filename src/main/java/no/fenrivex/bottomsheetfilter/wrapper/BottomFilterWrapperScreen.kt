/*
 * A navigation flow screen that shows the bottom filter wrapper layout. It carries a
 * Jackson-serialized filter state and registers it in its scope when declared. It hands out one
 * presenter, fetched from Koin, wrapped in FlowPresenterWrapper. Equality and hashing depend on
 * screenId.
 */
package no.fenrivex.bottomsheetfilter.wrapper

import android.content.Context

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.bottomsheetfilter.R

import org.koin.core.component.get

class BottomFilterWrapperScreen :
    Screen<
        BottomFilterWrapperView,
        BottomFilterWrapperScreen,
        ViewPresenter<BottomFilterWrapperView, BottomFilterWrapperScreen>,
        >() {

    /**
     * The scope receives whichever state instance is set when declare() runs.
     */
    @JsonProperty
    var state: BottomFilterState = BottomFilterState()

    private val searchPresenter: ViewPresenter<
        BottomFilterWrapperView,
        BottomFilterWrapperScreen,
        > by lazy {
        // Because this is lazy, the Koin lookup runs on first use, and later calls reuse the same
        // wrapper.
        FlowPresenterWrapper(this, get<BottomFilterWrapperPresenter>())
    }

    override fun declare() {
        super.declare()
        // Make the current filter state resolvable from this screen's scope
        scope.declare(state)
    }

    override fun getPresenterInstance(
        context: Context
    ): ViewPresenter<
        BottomFilterWrapperView,
        BottomFilterWrapperScreen,
        > {

        // The same wrapper is returned whatever context is passed.
        return searchPresenter
    }

    override fun getViewResource(): Int = R.layout.bottom_filter_wrapper_screen

    /**
     * This uses only screenId, so screens that are equal always hash alike.
     */
    override fun hashCode(): Int = screenId.hashCode()

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            // Exact class match, so subclass instances are never equal to this screen.
            javaClass != other?.javaClass -> return false
            !super.equals(other) -> return false

            screenId != (other as BottomFilterWrapperScreen).screenId -> return false
        }

        return true
    }
}

/*
 * Moves the trade id between navigation arguments and the fragment under the single key "tradeId",
 * both in a Bundle and in a SavedStateHandle. The two writers and the two readers must keep that
 * key identical, or a reader will not find the id.
 */
package no.fenrivex.trustcomponent.ui

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Arguments of FeedbackInputFragment: the trade to review.
 */
data class FeedbackInputFragmentArgs(
    val tradeId: String,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("tradeId", tradeId) }

    fun toSavedStateHandle(): SavedStateHandle = SavedStateHandle().apply { set("tradeId", tradeId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeedbackInputFragmentArgs {
            bundle.classLoader = FeedbackInputFragmentArgs::class.java.classLoader
            // A missing or null tradeId throws IllegalArgumentException with this message, so args
            // are never built without a trade.
            val tradeId = requireNotNull(bundle.getString("tradeId")) { "Argument \"tradeId\" is missing" }
            return FeedbackInputFragmentArgs(tradeId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FeedbackInputFragmentArgs {
            val tradeId = requireNotNull(savedStateHandle.get<String>("tradeId")) { "Argument \"tradeId\" is missing" }
            return FeedbackInputFragmentArgs(tradeId)
        }
    }
}

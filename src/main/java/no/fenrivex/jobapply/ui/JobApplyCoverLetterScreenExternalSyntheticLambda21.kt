/*
 * Keeps a JobApplyState, eight callbacks and an int in fields. When invoked with a Composer and an
 * int, it passes them all on to `printState$lambda$10$lambda$9` and returns that call's result.
 */
package no.fenrivex.jobapply.ui

import androidx.compose.runtime.Composer
import no.fenrivex.jobapply.viewmodel.JobApplyState

// Calls the captured composable again with the arguments it was first called with.
class JobApplyCoverLetterScreenExternalSyntheticLambda21(
    val state: JobApplyState,
    val onValueChange: Function1<*, *>,
    val onFirstClick: Function0<*>,
    val onSecondClick: Function0<*>,
    val onOptionSelect: Function1<*, *>,
    val onThirdClick: Function0<*>,
    val onFourthClick: Function0<*>,
    val onFifthClick: Function0<*>,
    val onSixthClick: Function0<*>,
    val changed: Int,
) : (Composer, Int) -> Any? {

    /**
     * The fields are fixed at construction. The Composer and changedFlags are new on every call
     * and follow the stored changed value.
     */
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        // Several fields share the type Function0<*>, so swapping two of them here would still
        // compile. The order must match the target's parameter list.
        return `printState$lambda$10$lambda$9`(
            state,
            onValueChange,
            onFirstClick,
            onSecondClick,
            onOptionSelect,
            onThirdClick,
            onFourthClick,
            onFifthClick,
            onSixthClick,
            changed,
            composer,
            changedFlags,
        )
    }
}

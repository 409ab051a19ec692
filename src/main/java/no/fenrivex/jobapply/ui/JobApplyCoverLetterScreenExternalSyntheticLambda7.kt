/*
 * Keeps a modifier, a JobApplyState, a LazyListState, nine callbacks and three ints in fields.
 * Each call to invoke forwards all of them, followed by the Composer and int it receives, to
 * `JobApplyCoverLetterScreen$lambda$3`. Nothing is computed here.
 */
package no.fenrivex.jobapply.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import no.fenrivex.jobapply.viewmodel.JobApplyState

// Calls the captured composable again with the arguments it was first called with.
class JobApplyCoverLetterScreenExternalSyntheticLambda7(
    val modifier: Modifier,
    val state: JobApplyState,
    val listState: LazyListState,
    val onValueChange: Function1<*, *>,
    val onFirstClick: Function0<*>,
    val onSecondClick: Function0<*>,
    val onThirdClick: Function0<*>,
    val onFourthClick: Function0<*>,
    val onFirstSelect: Function1<*, *>,
    val onSecondSelect: Function1<*, *>,
    val onThirdSelect: Function1<*, *>,
    val onFourthSelect: Function1<*, *>,
    val onFifthSelect: Function1<*, *>,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : (Composer, Int) -> Any? {

    /**
     * Only the Composer and changedFlags vary between calls. The changed, changed1 and defaults
     * values stay as they were when this object was built.
     */
    override fun invoke(composer: Composer, changedFlags: Int): Any? {
        // The four click callbacks share one type, and the five select callbacks share another. A
        // reordering within either group would compile without error, so the argument order must
        // follow the target exactly.
        return `JobApplyCoverLetterScreen$lambda$3`(
            modifier,
            state,
            listState,
            onValueChange,
            onFirstClick,
            onSecondClick,
            onThirdClick,
            onFourthClick,
            onFirstSelect,
            onSecondSelect,
            onThirdSelect,
            onFourthSelect,
            onFifthSelect,
            changed,
            changed1,
            defaults,
            composer,
            changedFlags,
        )
    }
}

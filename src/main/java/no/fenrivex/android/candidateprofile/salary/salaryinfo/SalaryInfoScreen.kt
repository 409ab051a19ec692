/*
 * A Compose screen that Jackson builds from its serialized state. It registers that state in its
 * scope and renders SalaryInfoView inside FinnTheme, with a view model created for the job profile
 * id.
 */
package no.fenrivex.android.candidateprofile.salary.salaryinfo

import androidx.compose.runtime.Composable
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import no.fenrivex.android.navigation.finnflow.ComposeScreen
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import theme.FinnTheme

class SalaryInfoScreen @JsonCreator constructor(@JsonProperty val state: SalaryInfoScreenState) :
    ComposeScreen<SalaryInfoScreen>() {
    /**
     * Wraps the id and job type into a new state for callers that do not build one themselves.
     */
    constructor(id: Long, jobType: JobType) : this(SalaryInfoScreenState(id, jobType))

    override fun declare() {
        super.declare()

        // This runs after super.declare(). allowOverride replaces any state already declared in
        // this scope.
        scope.declare(state, allowOverride = true)
    }

    @Composable
    override fun ScreenContent() {
        // The id is passed as a definition parameter to the view model.
        val viewModel = koinViewModel<SalaryInfoViewModel> {
            parametersOf(state.id)
        }

        FinnTheme {
            SalaryInfoView(
                jobProfileId = state.id,
                jobType = state.jobType,
                viewModel = viewModel,
            )
        }
    }
}

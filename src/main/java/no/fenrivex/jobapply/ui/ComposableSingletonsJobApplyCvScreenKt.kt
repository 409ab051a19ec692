package no.fenrivex.jobapply.ui

import androidx.compose.runtime.Composable
import no.fenrivex.jobapply.viewmodel.JobApplyState

/**
 * Each lambda renders a CV screen variant with one fixed JobApplyState and no-op callbacks.
 */
internal object `ComposableSingletons$JobApplyCvScreenKt` {
    /**
     * The state is built from positional arguments. Adding, removing or reordering a JobApplyState
     * constructor parameter shifts every value after it, so all three copies must change together.
     * Apart from the id, the two titles and two true flags, every field is null, false or 0.
     */
    internal val lambda_1: @Composable () -> Unit = {
        JobApplyCVScreenContent(
            JobApplyState(
                "123",
                true,
                "Job title",
                "Company name",
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                0,
                0,
                null,
                null,
                null,
                null,
                null,
                true,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                null,
                false,
                null,
                null,
                null,
                null
            ),
            {
            },
            {
            }
        )
    }

    /**
     * Same state as above, shown through the job profile choice. All three callbacks are empty, so
     * interactions do nothing.
     */
    internal val lambda_2: @Composable () -> Unit = {
        JobApplyCvUserChoiceFromJobProfile(
            JobApplyState(
                "123",
                true,
                "Job title",
                "Company name",
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                0,
                0,
                null,
                null,
                null,
                null,
                null,
                true,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                null,
                false,
                null,
                null,
                null,
                null
            ),
            {
            },
            {
            },
            {
            }
        )
    }

    /**
     * Same state again, shown through the file upload choice, with empty callbacks.
     */
    internal val lambda_3: @Composable () -> Unit = {
        JobApplyCvUserChoiceUploadFile(
            JobApplyState(
                "123",
                true,
                "Job title",
                "Company name",
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                0,
                0,
                null,
                null,
                null,
                null,
                null,
                true,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                null,
                false,
                null,
                null,
                null,
                null
            ),
            {
            },
            {
            },
            {
            }
        )
    }
}

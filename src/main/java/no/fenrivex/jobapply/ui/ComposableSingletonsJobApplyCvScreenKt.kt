/*
 * Supplies three composable lambdas that render parts of the CV screen: the full content, the
 * choice based on a job profile and the choice to upload a file. Each part gets a hand-filled
 * JobApplyState with the same field values and callbacks that do nothing. The state always marks a
 * job profile and an uploaded CV as present with loading off, so each render shows only that one
 * case. Because every callback is an empty lambda, any event the composables report is dropped.
 */
package no.fenrivex.jobapply.ui

import androidx.compose.runtime.Composable
import no.fenrivex.jobapply.viewmodel.JobApplyState

/**
 * Each lambda builds a new JobApplyState whenever it runs instead of sharing one instance, though
 * all three pass the same values.
 */
internal object `ComposableSingletons$JobApplyCvScreenKt` {
    /**
     * Apart from the id, the two titles and two true flags, every other field keeps its default or
     * is false or 0.
     */
    internal val lambda_1: @Composable () -> Unit = {
        JobApplyCVScreenContent(
            JobApplyState(
                adId = "123",
                hasJobProfile = true,
                jobTitle = "Job title",
                companyName = "Company name",
                attachmentLimit = 0,
                attachmentLimitForOthers = 0,
                doesUploadedCVExist = true,
                isLoading = false,
                isAiApplicationTooltipVisible = false,
                isAiApplicationLetterToggleAiActive = false
            ),
            {
            },
            {
            }
        )
    }

    /**
     * This part takes three empty callbacks where the full content takes two. With the state
     * identical to lambda_1, any visual difference comes from the composable itself.
     */
    internal val lambda_2: @Composable () -> Unit = {
        JobApplyCvUserChoiceFromJobProfile(
            JobApplyState(
                adId = "123",
                hasJobProfile = true,
                jobTitle = "Job title",
                companyName = "Company name",
                attachmentLimit = 0,
                attachmentLimitForOthers = 0,
                doesUploadedCVExist = true,
                isLoading = false,
                isAiApplicationTooltipVisible = false,
                isAiApplicationLetterToggleAiActive = false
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
     * Same state and three empty callbacks as lambda_2, so the profile choice and the upload
     * choice render under one input.
     */
    internal val lambda_3: @Composable () -> Unit = {
        JobApplyCvUserChoiceUploadFile(
            JobApplyState(
                adId = "123",
                hasJobProfile = true,
                jobTitle = "Job title",
                companyName = "Company name",
                attachmentLimit = 0,
                attachmentLimitForOthers = 0,
                doesUploadedCVExist = true,
                isLoading = false,
                isAiApplicationTooltipVisible = false,
                isAiApplicationLetterToggleAiActive = false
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

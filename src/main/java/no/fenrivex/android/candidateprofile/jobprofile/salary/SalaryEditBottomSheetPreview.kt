/*
 * Preview lambda that shows SalaryEditBottomSheetContent in a top, start-aligned column, passing
 * no-op lambdas for its three callbacks so no input leads to any action.
 */
package no.fenrivex.android.candidateprofile.jobprofile.salary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import no.fenrivex.android.candidateprofile.profile.salary.SalaryEditBottomSheetContent

val salaryEditBottomSheetPreview: @Composable () -> Unit = @Composable {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SalaryEditBottomSheetContent(
            { },
            { },
            { })
    }
}

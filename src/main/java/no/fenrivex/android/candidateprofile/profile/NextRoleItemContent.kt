/*
 * Shows the preferred next role and employment types inside FinnTheme, and opens the next-role
 * bottom sheet either blank for adding or prefilled for editing.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.runtime.Composable
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.PreferredRole
import no.fenrivex.android.candidateprofile.data.PreferredRoleType
import theme.FinnTheme

internal class NextRoleItemContent(
    private val preferredRoles: List<PreferredRole>?,
    private val preferredRoleType: List<PreferredRoleType>?,
    private val view: JobProfileView,
) {
    @Composable
    fun Content() {
        FinnTheme {
            NextRoleListItem(
                preferredRoles = preferredRoles,
                preferredRoleTypes = preferredRoleType,
                onAddItemClick = {
                    view.displayNextRoleBottomSheet(
                        "", EmploymentType.FULL_TIME
                    )
                },
                onEditClick = {
                    val label = preferredRoles?.firstOrNull()?.title ?: ""
                    val employmentType = preferredRoleType?.firstOrNull()?.type
                        ?: EmploymentType.FULL_TIME
                    view.displayNextRoleBottomSheet(label, employmentType)
                }
            )
        }
    }
}

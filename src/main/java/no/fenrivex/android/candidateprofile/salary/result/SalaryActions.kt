package no.fenrivex.android.candidateprofile.salary.result

/**
 * What the user can do on the salary result page.
 */
data class SalaryActions(
    val onClickOnJobTitle: (String) -> Unit = {},
    val onFilterItem: (String) -> Unit = {},
    val onClickFilter: () -> Unit = {},
    val onclickSalaryItem: () -> Unit = {},
    val onClickDataItem: () -> Unit = {},
    val onClickBoxPlotItem: () -> Unit = {},
    val onClickGoBack: () -> Unit = {},
    val onClickEdit: () -> Unit = {},
    val onClickGotoJobProfile: () -> Unit = {},
)

package no.fenrivex.realestate.meta

/**
 * What the metadata section's buttons do: report the ad, and open a link.
 */
class MetadataActionsUI(
    val openReportAdScreen: () -> Unit,
    val openUrl: (String) -> Unit,
)

package no.fenrivex.realestate.meta

import java.util.Date

/**
 * The ad's code, the advertiser's reference and when it was last changed, with the report-ad and
 * safe-trading links below them. [safeAtFinnUrl] is opened through [onPulseLinkRequested].
 */
class MetadataModel(
    val adId: String,
    val reference: String?,
    val lastUpdated: Date?,
    private val onReportAdRequested: () -> Unit = {},
    private val onPulseLinkRequested: (String) -> Unit = {},
    private val safeAtFinnUrl: String? = null,
) {
    fun reportAdClicked() = onReportAdRequested()

    fun safeAtFinnClicked() {
        safeAtFinnUrl?.let(onPulseLinkRequested)
    }
}

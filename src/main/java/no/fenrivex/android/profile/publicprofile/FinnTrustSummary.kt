/*
 * Shows the trust summary for a user inside the app theme, passing the id, click handler and
 * padding straight through and logging the error of any failure it reports.
 */
package no.fenrivex.android.profile.publicprofile

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.trustcomponent.ui.summary.TrustSummary

@Composable
fun FinnTrustSummary(
    sdrnUserId: String,
    onClick: () -> Unit,
    paddingValues: PaddingValues
) {
    NMPTheme {
        TrustSummary(
            sdrnUserId,
            onClick,
            paddingValues
        ) {
            NmpLog.e("FinnTrustSummary", it.error)
        }
    }
}

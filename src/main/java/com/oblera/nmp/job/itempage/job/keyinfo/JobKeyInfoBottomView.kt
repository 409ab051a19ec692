/*
 * Shows a job ad's key info in a Compose view meant for recycler use. setJobKeyInfo converts the
 * ad response into a JobKeyInfo and stores it in Compose state, which triggers recomposition of
 * Content under the app theme.
 */
package com.oblera.nmp.job.itempage.job.keyinfo

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import theme.FinnTheme

class JobKeyInfoBottomView(
    context: Context,
    attr: AttributeSet,
) : SingleItemRecyclerComposeView(context, attr) {

    private var data: JobKeyInfo? by mutableStateOf(null)

    fun setJobKeyInfo(ad: AggregatedJobAdResponse) {
        data = ad.toJobKeyInfo()
    }

    @Composable
    override fun Content() {
        FinnTheme {
            // Nothing is drawn until setJobKeyInfo has supplied data.
            data?.let { JobKeyInfoBottom(it) }
        }
    }
}

/*
 * A stateless Material3 Scaffold with a top bar titled with the messaging tab's name and a column
 * of title, explanation and one verify button. The navigation icon comes from
 * MessagingEidQuarantinedScreenBackButton, given showBackArrow and onBackClick. The screen only
 * passes clicks on to its caller.
 */
package no.fenrivex.nmpmessaging.inbox.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import no.fenrivex.nmpmessaging.R

/**
 * Shown instead of messaging while the user must verify their identity with eID before they can
 * send or read messages again.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessagingEidQuarantinedScreen(
    showBackArrow: Boolean,
    onBackClick: () -> Unit,
    onVerifyClick: () -> Unit,
) {
    // The Scaffold's inner padding is applied before the extra 24.dp, so the content starts below
    // the top bar and then gets its own margin. Swapping the two would let it slide under the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.tab_messaging)) },
                navigationIcon = MessagingEidQuarantinedScreenBackButton(showBackArrow, onBackClick),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Both texts are centre-aligned, so wrapped lines stay centred like the column itself.
            Text(
                text = stringResource(R.string.messaging_eid_quarantined_title),
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.messaging_eid_quarantined_message),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            // This is the screen's only action. Tapping it just calls onVerifyClick; the caller
            // decides what verification starts.
            Button(onClick = onVerifyClick) {
                Text(stringResource(R.string.messaging_eid_quarantined_verify))
            }
        }
    }
}

/*
 * Shows the empty-inbox screen inside the app theme: a heading and an explanatory message, centred
 * both ways on a full-size column.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.nmpmessaging.R

@Composable
fun EmptyInboxView() {
    NMPTheme {
        Box(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
                modifier = Modifier.fillMaxSize(),
            ) {
                // maxLines = 1 keeps the heading on a single line, so a long translation is cut
                // instead of wrapping.
                BasicText(
                    maxLines = 1,
                    text = stringResource(id = R.string.conversation_heading)
                )
                // The 4 dp top padding separates the message from the heading. It is also limited
                // to one line.
                BasicText(
                    modifier = Modifier.padding(top = 4.dp),
                    maxLines = 1,
                    text = stringResource(id = R.string.conversation_empty_list_message),
                )
            }
        }
    }
}

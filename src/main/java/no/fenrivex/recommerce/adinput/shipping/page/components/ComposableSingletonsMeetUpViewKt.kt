/*
 * Provides one composable that renders MeetUpView in its checked state, with fixed Norwegian
 * title, subtitle and description text, inside a top-start column.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object ComposableSingletonsMeetUpViewKt {
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier,
            horizontalAlignment = Alignment.Start
        ) {
            // isChecked is the constant true and the trailing callback is empty, so tapping the
            // view leaves the state passed in as it is.
            MeetUpView(
                title = "Jeg kan ikke sende varen",
                subtitle = "Fiks ferdig vil da ikke være tilgjengelig for kjøper",
                description = "Om pakken er større enn alternativene, har vi ingen løsning ennå. Velg Jeg kan ikke sende varen og avtal overlevering med kjøper.",
                isChecked = true,
            ) { }
        }
    }
}

/*
 * Holds a composable lambda that renders BreadcrumbsCompose with four fixed labels, each with an
 * empty second value, a click handler that does nothing and a plain Modifier.
 */
package no.fenrivex.breadcrumbs

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.persistentListOf

@Suppress("ktlint:standard:backing-property-naming")
object ComposableSingletonsBreadcrumbsKt {
    /**
     * Declared as var, so the lambda can be reassigned.
     */
    internal var sampleBreadcrumbs: @Composable () -> Unit = @Composable {
        BreadcrumbsCompose(
            breadcrumbs =
                persistentListOf(
                    BreadcrumbUI("Eiendom", ""),
                    BreadcrumbUI("Bolig til salgs", ""),
                    BreadcrumbUI("Agder", ""),
                    BreadcrumbUI("Lyngdal", ""),
                ),
            onClick = { },
            modifier = Modifier,
        )
    }
}

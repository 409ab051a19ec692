/*
 * Renders the candidate's language list inside FinnTheme and sends both adding and editing to the
 * same language bottom sheet on JobProfileView.
 */
package no.fenrivex.android.candidateprofile.profile

import androidx.compose.runtime.Composable
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LanguageLevel
import theme.FinnTheme

internal class LanguageItemContent(
    private val languages: List<LanguageItem>,
    private val view: JobProfileView,
) {
    @Composable
    fun Content() {
        FinnTheme {
            JobLanguageItem(
                languages = languages,
                onAddLanguageClick = {
                    view.displayLangBottomSheet(
                        LanguageItem(
                            null, LanguageLevel.UNKNOWN, ""
                        )
                    )
                },
                onLanguageClick = { language -> view.displayLangBottomSheet(language) }
            )
        }
    }
}

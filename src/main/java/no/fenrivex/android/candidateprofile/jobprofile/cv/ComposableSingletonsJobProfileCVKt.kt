package no.fenrivex.android.candidateprofile.jobprofile.cv

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.R as WarpR
import no.fenrivex.android.candidateprofile.R
import theme.FinnTheme

internal object ComposableSingletonsJobProfileCVKt {
  /**
   * Contact-info header gets extra top padding from the theme, while the summary header in
   * summaryHeader passes no modifier at all.
   */
  val contactInfoHeader: @Composable LazyItemScope.() -> Unit = {
    SectionHeader(
      modifier = Modifier.padding(top=FinnTheme.dimensions.paddingMedium),
      iconRes = WarpR.drawable.user,
      title = stringResource(id=R.string.cv_section_contact_info),
    )
  }

  val summaryHeader: @Composable LazyItemScope.() -> Unit = {
    SectionHeader(
      iconRes = WarpR.drawable.tasklist,
      title = stringResource(id=R.string.cv_section_summary),
    )
  }
}

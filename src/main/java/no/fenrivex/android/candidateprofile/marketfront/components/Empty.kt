package no.fenrivex.android.candidateprofile.marketfront.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import com.talvimex.state.view.ImageSize
import com.talvimex.state.view.StateView

/**
 * The empty state of the job recommendations: an illustration, a title and an optional description.
 */
@Composable
fun Empty(
    illustration: Painter,
    title: String,
    description: String? = null,
    modifier: Modifier = Modifier,
) {
    StateView(
        modifier = modifier,
        painter = illustration,
        size = ImageSize.ILLUSTRATION,
        title = title,
        body = description,
    )
}

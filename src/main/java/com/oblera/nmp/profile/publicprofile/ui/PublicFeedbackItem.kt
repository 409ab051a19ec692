/*
 * Lays out one review as a vertical column, with the reply indented beneath it.
 */
package com.oblera.nmp.profile.publicprofile.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * One review on the public profile: author, date, score, text and the reply if there is one. The
 * author's name opens their profile when openProfile is given.
 */
@Composable
internal fun PublicFeedbackItem(
    feedback: ReviewState,
    openProfile: (() -> Unit)?,
) {
    // Children are spaced by space1 inside space2 padding. Each optional field adds its Text only
    // when it is non-null.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        // A missing author name shows as an empty string, and the name reacts to clicks only when
        // openProfile is given.
        Text(
            text = feedback.authorName.orEmpty(),
            fontWeight = FontWeight.Bold,
            modifier = if (openProfile != null) Modifier.clickable(onClick = openProfile) else Modifier,
        )
        feedback.date?.let { Text(text = it) }
        // Scales rating by five and prints one decimal, so 0.84 shows as ★ 4.2. The decimal
        // separator follows the default locale.
        Text(text = "★ %.1f".format(feedback.rating * 5))
        feedback.text?.let { Text(text = it) }
        feedback.reply?.let { reply ->
            Column(modifier = Modifier.padding(start = WarpTheme.dimensions.space2)) {
                Text(text = reply.authorName.orEmpty(), fontWeight = FontWeight.Bold)
                reply.date?.let { Text(text = it) }
                // Unlike the review's own text, the reply text is shown whenever a reply exists.
                Text(text = reply.text)
            }
        }
    }
}

package no.fenrivex.messaging.ui

import androidx.navigation.NavDirections

class ConversationFragmentDirections private constructor() {
    companion object {
        /**
         * The image path travels under the viewer's argument name "path".
         */
        fun toConversationImageViewer(
            imagePath: String,
            mimeType: String?,
        ): NavDirections = MessagingContainerFragmentDirections.ToConversationImageViewer(imagePath, mimeType.orEmpty())
    }
}

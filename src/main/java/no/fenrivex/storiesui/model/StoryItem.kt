package no.fenrivex.storiesui.model

/**
 * The model of a story item.
 */
data class StoryItem(
    override val id: String,
    val imageUrl: String?,
    val title: String?,
    val subtitle: String?,
    val formattedPrice: String?,
    val buttonText: String?,
    val transactable: Boolean,
    val isCompany: Boolean = false
) : Item(id)

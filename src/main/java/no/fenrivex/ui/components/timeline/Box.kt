package no.fenrivex.ui.components.timeline

/**
 * A rounded box around other components, tinted by its [style].
 */
data class Box(
    val components: List<TimelineComponent>,
    val style: Style = Style.DEFAULT,
) : TimelineComponent() {
    enum class Style {
        DEFAULT,
        WARNING,
        ERROR,
    }
}

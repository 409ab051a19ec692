package no.fenrivex.android.candidateprofile.data

/**
 * Constant names are the values the server takes and returns; value is the displayed text.
 */
enum class LanguageLevel(val value: String) {
    NATIVE("Morsmål"),
    FLUENT("Flytende"),
    GOOD("Godt"),
    BASIC("Grunnleggende"),
    UNKNOWN("Ukjent");

    companion object {
        fun from(value: String?): LanguageLevel? = entries.firstOrNull { it.value == value || it.name == value }
    }
}

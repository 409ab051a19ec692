package no.fenrivex.android.candidateprofile.salary.data

/**
 * Constant names are the values the server takes and returns; value is the displayed text.
 */
enum class Gender(val value: String) {
    FEMALE("Kvinne"),
    MALE("Mann"),
    OTHER("Annet"),
    UNKNOWN("Ønsker ikke å oppgi");

    companion object {
        /** An unknown text gives UNKNOWN. */
        fun from(value: String?): Gender = entries.firstOrNull { it.value == value || it.name == value } ?: UNKNOWN
    }
}

package no.fenrivex.android.candidateprofile.data

/**
 * Constant names are the values the server takes and returns; value is the displayed text.
 */
enum class EmploymentType(val value: String) {
    FULL_TIME("Fast"),
    PART_TIME("Deltid"),
    TEMPORARY("Vikariat"),
    PROJECT("Prosjekt"),
    INTERNSHIP("Trainee"),
    SEASONAL("Sesong"),
    FREELANCE("Selvstendig næringsdrivende");

    companion object {
        /** An unknown text gives FULL_TIME. */
        fun from(value: String?): EmploymentType =
            entries.firstOrNull { it.value == value || it.name == value } ?: FULL_TIME

        /** The types offered for the next role. */
        fun nextRoleSubset(): List<EmploymentType> = listOf(FULL_TIME, PART_TIME, TEMPORARY, FREELANCE)
    }
}

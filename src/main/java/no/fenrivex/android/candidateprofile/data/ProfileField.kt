package no.fenrivex.android.candidateprofile.data

/**
 * Fields the completeness check can report as missing. Constant names are the values the server
 * returns; value is the displayed chip text.
 */
enum class ProfileField(val value: String) {
    NAME("Navn"),
    EMAIL("E-post"),
    PHONE_NUMBER("Telefonnummer"),
    BIO("Sammendrag"),
    EMPLOYMENT("Arbeidserfaring"),
    EDUCATION("Utdanning"),
    LANGUAGE("Språk"),
    CV("CV"),
    PREFERRED_ROLE("Ønsket stilling"),
    PREFERRED_ROLE_TYPE("Ønsket ansettelsesform"),
    PREFERRED_LOCATION("Ønsket sted"),
    PREFERRED_SKILL("Ønskede ferdigheter"),
    SALARY("Lønn");

    companion object {
        fun from(value: String): ProfileField? = entries.firstOrNull { it.value == value || it.name == value }
    }
}

package no.ralrizo.search

/**
 * The search index a [SearchKey] is served from, and the namespace that index belongs to
 * (null for the keys that belong to no single namespace).
 */
enum class Index(val namespace: Namespace?) {
    BAP(Namespace.RECOMMERCE),
    MOTOR(Namespace.MOBILITY),
    REALESTATE(Namespace.REAL_ESTATE),
    JOB(Namespace.JOBS),
    OTHER(null)
}

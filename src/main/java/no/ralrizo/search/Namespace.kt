package no.ralrizo.search

/**
 * Each constant has a distinct two-letter short name.
 */
enum class Namespace(val shortName: String) {
    HORIZONTAL("hz"),
    RECOMMERCE("rc"),
    MOBILITY("mb"),
    REAL_ESTATE("re"),
    JOBS("jb"),
    PLATFORM("pl"),
    DEFAULT("df");

    /** The name of the namespace in the cluster, e.g. "real-estate". */
    val k8sName: String get() = name.lowercase().replace('_', '-')
}

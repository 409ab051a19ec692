package no.ralrizo.search.quest.resultitem

/**
 * The kind of a result entry, with the "type" value its JSON carries.
 */
enum class ResultEntryType(val type: String) {
    DEFAULT("default"),
    BAP("bap"),
    BOAT("boat"),
    JOB("job"),
    MOTOR("motor"),
    REALESTATE("realestate"),
    REALESTATE_PROJECT("realestate_project"),
    MAP("map"),
}

/*
 * Maps known Slack people and groups to handles, ids and names, and builds each mention string
 * from its id and group flag; lookups by Slack id use a map built once from all entries.
 */
package no.ralrizo.search.slack

enum class SlackUser(
    val slackHandle: String,
    val slackId: String,
    val firstName: String,
    val lastName: String? = null,
    val displayName: String = firstName,
    val isGroup: Boolean = false
) {
    ANDREAS("hansen", "U0000000001", "Ola", "Hansen"),
    FMR("knl", "U0000000002", "Knut", "Lien"),
    HENRIK("pd", "U0000000003", "Per", "Dahl"),
    /**
     * The fifth argument sets displayName, so here it differs from firstName.
     */
    HENRIKA("per", "U0000000004", "Per", "Lund Berg", "PerL"),
    MAREN("kms", "U0000000005", "Kari", "Moe Strand"),
    MLS("nb", "U0000000006", "Nils", "Bakke"),
    MSOL("avik", "U0000000007", "Anne", "Vik"),
    TO("lh", "U0000000008", "Lars", "Holm"),
    VEGARD("jon.eide", "U0000000009", "Jon", "Eide"),

    /**
     * Groups pass no last name, so lastName stays null.
     */
    SEARCH("search", "S0000000001", "Search", isGroup = true),
    SEARCH_APP("nmp_search_app", "B0000000001", "Search App", isGroup = true),
    SEARCH_OPS("search_ops", "S0000000002", "Search Ops", isGroup = true),
    UNICORN("search_unicorn", "S0000000003", "Search Unicorn", isGroup = true);

    // Groups are mentioned with the user group syntax, single users with the user syntax
    val slackPing: String = if (isGroup) {
        "<!subteam^$slackId>"
    } else {
        "<@$slackId>"
    }

    companion object {
        /**
         * If two entries shared a slackId, associateBy would keep the later one.
         */
        private val USERS = values().associateBy { it.slackId }

        /**
         * Returns null for an id no entry has.
         */
        fun getUser(slackId: String) = USERS[slackId]
    }
}

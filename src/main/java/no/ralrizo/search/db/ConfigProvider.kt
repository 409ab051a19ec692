/*
 * Looks up configuration values under a normalised prefixed key. It takes the first non-null of an
 * environment variable, a system property, a SECRET_-prefixed environment variable and the given
 * map.
 */
package no.ralrizo.search.db

import java.util.Locale

class ConfigProvider(val prefix: String, private val configuration: Map<String, String>) {
    fun getProperty(name: String): String? = getPropertyUnprefixed(withPrefix(name))
    fun getOrThrow(name: String): String = getProperty(name)
        ?: throw IllegalStateException("Missing required configuration ${withPrefix(name)}")

    fun getPropertyUnprefixed(name: String): String? = sequenceOf(
        System.getenv(name),
        System.getProperty(name),
        getSecret(name),
        configuration[name]
    ).filterNotNull().firstOrNull()

    /**
     * The prefix "db-" with the name "user" gives "DB_USER", since any non-word character becomes
     * an underscore.
     */
    fun withPrefix(name: String): String = (prefix + name).uppercase(Locale.ROOT).replace(Regex("\\W"), "_")

    @Suppress("MemberVisibilityCanBePrivate")
    fun getSecret(name: String): String? = System.getenv("SECRET_$name")
}

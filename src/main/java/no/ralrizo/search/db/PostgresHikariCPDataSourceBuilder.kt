/*
 * Builds a pooled PostgreSQL DataSource through chained setters that only record state in the
 * builder's fields, all of which build() reads. build() requires a database name and a
 * configuration file location, and starts from a supplied or fresh HikariConfig. Unless defaults
 * are turned off, it fills user, password, JDBC URL and a Prometheus metrics tracker from a
 * ConfigProvider keyed by the database name. The collected driver properties are then merged in
 * and the pool is created.
 */
package no.ralrizo.search.db

import com.zaxxer.hikari.HikariConfig
import com.zaxxer.hikari.HikariDataSource
import com.zaxxer.hikari.metrics.prometheus.PrometheusMetricsTrackerFactory
import java.util.Properties
import javax.sql.DataSource
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import org.constretto.util.StaticlyCachedConfiguration

class PostgresHikariCPDataSourceBuilder {

    companion object {
        private val LOG: Logger = LogManager.getLogger(PostgresHikariCPDataSourceBuilder::class.java)
    }

    var config: HikariConfig? = null
    var configurationFileLocation: String? = null
    var database: String? = null
    var jdbcUrl: String? = null
    var user: String? = null
    /**
     * Driver properties gathered by the with/without calls; they are copied into the HikariConfig
     * only in build(), overriding same-named entries already there.
     */
    private val dataSourceProperties = Properties()
    private var useDefaults = true
    private var metrics = true

    fun fromHikariConfig(hikariConfig: HikariConfig): PostgresHikariCPDataSourceBuilder {
        this.config = hikariConfig
        return this
    }

    fun withDatabase(database: String): PostgresHikariCPDataSourceBuilder {
        this.database = database
        return this
    }

    fun withStringTypeUnspecified(): PostgresHikariCPDataSourceBuilder {
        this.dataSourceProperties["stringtype"] = "unspecified"
        return this
    }

    fun withConfigurationFileLocation(configurationFileLocation: String): PostgresHikariCPDataSourceBuilder {
        this.configurationFileLocation = configurationFileLocation
        return this
    }

    fun withDatasourceProperty(propertyName: String, value: Any): PostgresHikariCPDataSourceBuilder {
        this.dataSourceProperties[propertyName] = value
        return this
    }

    fun withoutDatasourceProperty(propertyName: String): PostgresHikariCPDataSourceBuilder {
        this.dataSourceProperties.remove(propertyName)
        return this
    }

    fun withoutDatasourceProperty(propertyName: String, value: Any): PostgresHikariCPDataSourceBuilder {
        this.dataSourceProperties.remove(propertyName, value)
        return this
    }

    fun withJdbcUrl(jdbcUrl: String): PostgresHikariCPDataSourceBuilder {
        this.jdbcUrl = jdbcUrl
        return this
    }

    fun withUser(user: String): PostgresHikariCPDataSourceBuilder {
        this.user = user
        return this
    }

    fun withoutDefaults(): PostgresHikariCPDataSourceBuilder {
        this.useDefaults = false
        return this
    }

    fun withoutMetrics(): PostgresHikariCPDataSourceBuilder {
        this.metrics = false
        return this
    }

    fun build(): DataSource {
        // Both checks run before any lookup, so a missing database or file location fails with
        // IllegalStateException.
        check(!database.isNullOrBlank()) { "Empty field 'database' for HikariDataSource" }
        check(!configurationFileLocation.isNullOrBlank()) { "Empty field 'configurationFileLocation' for HikariDataSource $database" }

        if (this.config == null) {
            this.config = HikariConfig()
        }

        // With defaults off, username, password and URL must already be on the supplied
        // HikariConfig; the user, jdbcUrl and metrics fields are then ignored.
        if (this.useDefaults) {
            // Keys become PGSQL_<DATABASE>_<NAME>, e.g. database "search" and "SERVER" give
            // PGSQL_SEARCH_SERVER, also used as the key into the file's map.
            val configProvider = ConfigProvider(
                prefix = "PGSQL_${database}_",
                configuration = StaticlyCachedConfiguration.config(true, configurationFileLocation!!).asMap()
            )
            with(this.config!!) {
                this.username = user ?: configProvider.getOrThrow("USER")
                /* password may also come from an environment variable prefixed with SECRET_ */
                this.password = configProvider.getOrThrow("PASSWORD")
                this.jdbcUrl = this@PostgresHikariCPDataSourceBuilder.jdbcUrl
                    ?: "jdbc:postgresql:${configProvider.getOrThrow("SERVER")}/${configProvider.getOrThrow("DATABASENAME")}"
                if (metrics) this.metricsTrackerFactory = PrometheusMetricsTrackerFactory()
            }
        }

        this.config!!.dataSourceProperties.putAll(dataSourceProperties)

        LOG.info("Initializing HikariDataSource for $database: ${this.config?.jdbcUrl}")

        return HikariDataSource(this.config)
    }
}

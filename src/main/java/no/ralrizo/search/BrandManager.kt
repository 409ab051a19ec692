/*
 * Resolves the search brand once, on first use: it takes the NMP_BRAND environment variable, else
 * the brand key of a classpath ini file, else a fixed default.
 */
package no.ralrizo.search

import org.constretto.util.StaticlyCachedConfiguration

/**
 * holds the current brand for search
 */
class BrandManager {

    companion object {
        val brand: Brand

        init {
            brand = try {
                Brand.valueOf(System.getenv("NMP_BRAND"))
            } catch (e: Exception) {
                try {
                    Brand.valueOf(StaticlyCachedConfiguration.config("classpath:commons-search-servers.ini").evaluateToString("brand"))
                }
                catch (e: Exception) {
                    Brand.FINN
                }
            }
        }
    }
}

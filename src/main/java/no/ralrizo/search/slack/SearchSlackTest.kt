/*
 * Entry point whose main does nothing. Loading the object builds a SearchSlack for Brand.FINN,
 * which sets the current brand and checks the token.
 */
package no.ralrizo.search.slack

import no.ralrizo.search.Brand

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

@Suppress("unused")
object SearchSlackTest {
    
    private val LOG: Logger = LogManager.getLogger(SearchSlackTest::class.java)

    private val slack = SearchSlack(brand=Brand.FINN)

    @JvmStatic
    @Suppress("unused")
    fun main(args: Array<String>) {
    }
}

package com.oblera.nmp.deeplinks

/**
 * The activity that parses incoming deep links; the navigator hands in-app links to its parser.
 */
interface ArgumentParserProvider {
    val argumentParser: ArgumentParser
}

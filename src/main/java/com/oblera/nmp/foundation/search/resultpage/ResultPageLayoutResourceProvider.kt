package com.oblera.nmp.foundation.search.resultpage

/**
 * The layouts of a vertical's result page and its container, which differ with master/details.
 */
interface ResultPageLayoutResourceProvider {
    val resultPageScreenViewResource: Int

    val resultPageContainerScreenViewResource: Int
}

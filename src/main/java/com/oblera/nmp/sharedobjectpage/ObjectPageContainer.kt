package com.oblera.nmp.sharedobjectpage

/**
 * The parent fragment that owns the item page's toolbar and progress bar. It is the same type the
 * recommerce item page casts its parent to, so one container serves every item page.
 */
typealias ObjectPageContainer = no.fenrivex.bap.model.ObjectPageContainer

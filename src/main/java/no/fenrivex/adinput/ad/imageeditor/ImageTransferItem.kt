package no.fenrivex.adinput.ad.imageeditor

/**
 * The image hand-over between pager pages is one class for both editor graphs.
 */
typealias ImageTransferItem = com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageTransferItem

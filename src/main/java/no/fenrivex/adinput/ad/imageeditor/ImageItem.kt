package no.fenrivex.adinput.ad.imageeditor

/**
 * The ad-input image item is one class for both editor graphs.
 */
typealias ImageItem = com.oblera.nmp.foundation.adinput.ad.imageeditor.ImageItem

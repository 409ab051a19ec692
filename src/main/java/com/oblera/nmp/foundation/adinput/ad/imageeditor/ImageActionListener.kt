/*
 * Callbacks, by list position, for deleting, moving and captioning editor images.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor

interface ImageActionListener {
    fun onImageDeleteRequested(position: Int)

    fun onImagePositionChangeRequested(from: Int, to: Int)

    fun onImageCaptionChanged(position: Int, caption: String)
}

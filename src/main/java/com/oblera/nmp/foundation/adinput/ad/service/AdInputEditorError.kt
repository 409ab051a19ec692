/*
 * Failure kinds of the ad-input editor; an unsupported type carries its MIME type.
 */
package com.oblera.nmp.foundation.adinput.ad.service

sealed class AdInputEditorError {
    data object ImageUploadError : AdInputEditorError()
    data object FileOpenError : AdInputEditorError()
    data class UnsupportedMimeType(val mimeType: String) : AdInputEditorError()
}

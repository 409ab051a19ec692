/*
 * Carries an editor operation's outcome: either a value of type R, or a FinnResultLayout mode plus
 * an integer code.
 */
package com.oblera.nmp.foundation.adinput.ad.service

import no.fenrivex.android.ui.widget.result.FinnResultLayout

sealed interface AdInputEditorResult<out R> {
    data class Success<out R>(val value: R) : AdInputEditorResult<R>
    data class Error<out R>(val mode: FinnResultLayout.FinnResultLayoutMode, val code: Int) : AdInputEditorResult<R>
}

/*
 * A date-set callback that is also Serializable, as DatePickerFragment receives it.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.datetime

import android.app.DatePickerDialog
import java.io.Serializable

interface DatePickerListener : Serializable, DatePickerDialog.OnDateSetListener

/*
 * A time-set callback that is also Serializable, as TimePickerFragment receives it.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.datetime

import android.app.TimePickerDialog
import java.io.Serializable

interface TimePickerListener : Serializable, TimePickerDialog.OnTimeSetListener

package no.fenrivex.alertdialog

import androidx.appcompat.app.AppCompatDialogFragment

/**
 * The base of the app's dialog fragments.
 */
open class FinnDialogFragment : AppCompatDialogFragment()

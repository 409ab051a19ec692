/*
 * Shows an alert dialog that asks the user to confirm account deletion, using its own layout with
 * a cancel button and a delete button. Each button emits one Boolean (false for cancel, true for
 * delete), completes the subject and dismisses. Since this is a PublishSubject, a caller must
 * subscribe through onActionTaken before a button is pressed, or it misses the value.
 */
package no.fenrivex.android.settings.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import io.reactivex.subjects.PublishSubject
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.settings.R

@SuppressLint("InflateParams")
class DeleteAccountDialog(context: Context) : FinnAlertDialogBuilder(context) {
    private val onActionTakenSubject = PublishSubject.create<Boolean>()

    init {
        // The root is null because the dialog supplies the parent, which is why the InflateParams
        // lint is suppressed.
        val view = LayoutInflater.from(context).inflate(
            R.layout.dialog_delete_account,
            null
        )
        setView(view)

        view.findViewById<Button>(R.id.setting_dialog_delete_cancel).apply {
            setOnClickListener {
                onActionTakenSubject.apply {
                    onNext(false)
                    onComplete()
                }

                dismiss()
            }
        }

        view.findViewById<Button>(R.id.setting_dialog_delete).apply {
            setOnClickListener {
                onActionTakenSubject.apply {
                    onNext(true)
                    onComplete()
                }

                dismiss()
            }
        }
    }

    fun onActionTaken(): PublishSubject<Boolean> = onActionTakenSubject
}

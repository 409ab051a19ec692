package no.fenrivex.testutils.firebaseTestLab

import android.content.Context
import android.provider.Settings

/**
 * Tells whether the app runs in Firebase Test Lab, where the system setting firebase.test.lab is
 * "true".
 */
object FirebaseTestLabUtils {
    fun isTestLab(context: Context): Boolean =
        Settings.System.getString(context.contentResolver, "firebase.test.lab") == "true"
}

package no.fenrivex.android.ui.util

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.FinnSwitchCompat

import kotlin.jvm.JvmStatic

import no.fenrivex.legacytext.text.SamsungMitigatingTextView

/**
 * Util class that can update the Factory for the [LayoutInflater]. The custom [LayoutInflater.Factory]
 * will replace all standard widgets (like EditText, CheckBox etc.) with the equivalent AppCompat widget
 * (AppCompatEditText, AppCompatCheckBox etc.).
 */
object AppCompatLayoutInflater {

    /**
     * This factory holds no state, so one instance serves every inflater.
     */
    private val factory = AppCompatLayoutInflaterFactory()

    /**
     * Updates the factory for the [inflater]
     */
    @JvmStatic
    fun updateFactory(inflater: Any?) {
        // Arguments that are not a LayoutInflater are ignored. LayoutInflater throws if a factory
        // is set twice, so an inflater that already has this factory is left unchanged.
        if (inflater is LayoutInflater && inflater.factory !is AppCompatLayoutInflaterFactory) {
            inflater.factory = factory
        }
    }

    private class AppCompatLayoutInflaterFactory : LayoutInflater.Factory {

        /**
         * Called by the [LayoutInflater] for each view it inflates from layout XML,
         * allowing standard widgets to be replaced by their AppCompat equivalents.
         *
         * @param name The full or partial name of the view to create.
         *             This can be a fully qualified class name or a short name
         *             like "EditText".
         * @param context The Context for the view to be created.
         * @param attrs The attributes spec associated with the view.
         * @return A new instance of the requested view if it was created,
         *         or null if the request is not handled and normal
         *         LayoutInflater flows should continue as normal
         */
        override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
            // Names must match exactly: the short tag names and the listed SwitchCompat class
            // names. Any other name, including other fully qualified ones, returns null, and the
            // inflater then creates the view as usual.
            return when (name) {
                "EditText" -> AppCompatEditText(context, attrs)
                "ImageView" -> AppCompatImageView(context, attrs)
                "Button" -> AppCompatButton(context, attrs)
                "Spinner" -> AppCompatSpinner(context, attrs)
                "CheckBox" -> AppCompatCheckBox(context, attrs)
                "RadioButton" -> AppCompatRadioButton(context, attrs)
                "SwitchCompat",
                "android.support.v7.widget.SwitchCompat",
                "androidx.appcompat.widget.SwitchCompat" -> FinnSwitchCompat(context, attrs)
                "CheckedTextView" -> AppCompatCheckedTextView(context, attrs)
                "AutoCompleteTextView" -> AppCompatAutoCompleteTextView(context, attrs)
                "MultiAutoCompleteTextView" -> AppCompatMultiAutoCompleteTextView(context, attrs)
                "RatingBar" -> AppCompatRatingBar(context, attrs)
                "SeekBar" -> AppCompatSeekBar(context, attrs)
                "ImageButton" -> AppCompatImageButton(context, attrs)
                "TextView" -> createTextView(context, attrs)
                else -> null
            }
        }

        /**
         * The flag is read on each inflation, so changing it affects only views inflated
         * afterwards.
         */
        private fun createTextView(
            context: Context,
            attrs: AttributeSet,
        ): View = if (SamsungMitigatingTextView.enabled) {
            SamsungMitigatingTextView(context, attrs)
        } else {
            AppCompatTextView(context, attrs)
        }
    }
}

/*
 * Text view base that hands each new instance to a shared Mitigator on devices whose manufacturer
 * is reported as samsung. The mitigator is built once through reflection on TextView's magnifier
 * view and that view's contents bitmap field. If any lookup fails it is null, and no view is
 * changed. The first mitigated view whose magnifier holds a bitmap supplies a cached bitmap, which
 * is then written into the magnifier of every later view. Failures at either stage are logged, not
 * thrown.
 */
package no.fenrivex.legacytext.text

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.oblera.nmp.android.log.NmpLog
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Using a mitigation approach consisting of caching magnifier.
 */
open class SamsungMitigatingTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        if (!isInEditMode && enabled) {
            mitigator?.mitigate(this)
        }
    }

    /**
     * Passes the platform textViewStyle as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, android.R.attr.textViewStyle) {
        if (!isInEditMode && enabled) {
            mitigator?.mitigate(this)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (!isInEditMode && enabled) {
            mitigator?.mitigate(this)
        }
    }

    class Mitigator(
        private val getMagnifierViewMethod: Method,
        private val mContentsBitmapField: Field
    ) {
        /**
         * Shared by every view that this Mitigator handles, because one instance lives in the
         * companion.
         */
        private var cachedMagnifierViewBitmap: Bitmap? = null

        internal fun mitigate(textView: TextView) {
            try {
                // A null or non-View result is turned into an exception, so that the catch below
                // logs it.
                val magnifierView = getMagnifierViewMethod.invoke(textView) as? View
                    ?: throw IllegalStateException("No MagnifierView found")
                // Once a bitmap is cached, it is written into each later magnifier. Until then
                // each call tries to read one, and a null field value leaves the cache empty for
                // the next view.
                cachedMagnifierViewBitmap?.let {
                    mContentsBitmapField[magnifierView] = it
                } ?: run {
                    cachedMagnifierViewBitmap = mContentsBitmapField[magnifierView] as? Bitmap
                }
            } catch (t: Throwable) {
                NmpLog.e(
                    SamsungMitigatingTextView::class.java,
                    "Mitigation failed: ${t.message})"
                )
            }
        }
    }

    companion object {
        /**
         * Built when the companion is first initialized, whatever the manufacturer. The enabled
         * check happens separately in each constructor.
         */
        internal val mitigator: Mitigator? = createMitigator()

        /**
         * Read on every access and compared case-sensitively with lowercase "samsung".
         */
        val enabled: Boolean
            get() = "samsung" == Build.MANUFACTURER

        @SuppressLint("PrivateApi")
        private fun createMitigator(): Mitigator? {
            return try {
                val textViewClass: Class<*> = Class.forName("android.widget.TextView")
                val magnifierViewClass: Class<*> = Class.forName("android.widget.TextView\$MagnifierView")
                val getMagnifierViewMethod: Method = textViewClass.getDeclaredMethod("getMagnifierView")
                val mContentsBitmapField: Field = magnifierViewClass.getDeclaredField("mContentsBitmap")
                // Access checks are switched off so that these declared members can be used from
                // outside TextView.
                getMagnifierViewMethod.isAccessible = true
                mContentsBitmapField.isAccessible = true
                Mitigator(getMagnifierViewMethod, mContentsBitmapField)
            } catch (t: Throwable) {
                NmpLog.e(SamsungMitigatingTextView::class.java, "Mitigation failed: ${t.message}")
                null
            }
        }
    }
}

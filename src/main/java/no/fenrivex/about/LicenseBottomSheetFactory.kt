/*
 * Shows a licence's full text in a bottom sheet dialog whose content is a TextView inside a
 * NestedScrollView. create must run before show, because show uses the lateinit dialog and
 * TextView that create assigns, and calling show first throws
 * UninitializedPropertyAccessException. show maps the License to a raw resource, reads it whole
 * into a string, parses that as HTML and opens the dialog. Calling create again replaces both
 * fields with a new dialog and view.
 */
package no.fenrivex.about

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import no.fenrivex.alertdialog.FinnBottomSheetDialog
import java.io.InputStream
import java.util.Scanner

internal class LicenseBottomSheetFactory {

    private lateinit var licenceTextView: TextView
    private lateinit var licenceBottomSheet: FinnBottomSheetDialog

    fun create(context: Context) {
        licenceBottomSheet = FinnBottomSheetDialog(context)
        val licenceView = createLicenceView(context)
        licenceBottomSheet.setContentView(licenceView)
        // createLicenceView returns only the scroll view, so the TextView is looked up again by
        // the tag it was given.
        licenceTextView = licenceView.findViewWithTag(TAG_LICENCE_TEXTVIEW)
    }

    fun show(resources: Resources, license: License) {
        val licenceText = createLicenceTextForLicence(resources, license)
        // The resource text is parsed as HTML, so any markup in it is rendered instead of shown
        // literally.
        licenceTextView.text = HtmlCompat.fromHtml(licenceText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        licenceBottomSheet.show()
    }

    private fun createLicenceTextForLicence(resources: Resources, licence: License): String {
        // This when has no else branch, so a new License value will not compile until it is given
        // a raw resource here.
        val licenceRawResource = when (licence) {
            License.APACHE -> R.raw.apachelicense
            License.MIT -> R.raw.mitlicense
            License.ISC -> R.raw.isclicense
            License.GEOCODING -> R.raw.pelias
        }

        val inputStream: InputStream = resources.openRawResource(licenceRawResource)
        // use closes the stream even if reading throws.
        return inputStream.use { it.convertStreamToString() }
    }

    private fun createLicenceView(context: Context): NestedScrollView {
        val viewLayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val scrollView = NestedScrollView(context).apply {
            layoutParams = viewLayoutParams
            // The dimension is truncated to whole pixels and applied only on the left and right.
            val padding = context.resources.getDimension(no.fenrivex.dna.R.dimen.padding_medium).toInt()
            setPadding(padding, 0, padding, 0)
        }

        val licenceTextView = TextView(context).apply {
            tag = TAG_LICENCE_TEXTVIEW
            layoutParams = viewLayoutParams
        }

        scrollView.addView(licenceTextView)
        return scrollView
    }

    companion object {
        private const val TAG_LICENCE_TEXTVIEW = "TAG_LICENCE_TEXTVIEW"
    }
}

// "\A" matches only the start of input, so the scanner returns the whole stream as one token
private fun InputStream.convertStreamToString(): String {
    val scanner: Scanner = Scanner(this).useDelimiter("\\A")
    // On an empty resource hasNext is false, so the result is an empty string instead of next
    // throwing NoSuchElementException.
    return if (scanner.hasNext()) scanner.next() else ""
}

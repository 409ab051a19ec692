/*
 * A pager item view that shows one ad image over its blurred copy, with a position label,
 * set-as-main and delete buttons, and an editable caption. updateImage binds an ImageItem, using
 * ready bitmaps from an ImageTransferItem when it has them and otherwise loading each view from
 * the item's path behind a progress bar. Each caption edit goes through the TextWatcher into
 * commitCaptionChange, which writes the trimmed text to the presenter's editor at the index last
 * given to updatePosition. Because position starts at -1, updatePosition should run before the
 * caption can change.
 */
package com.oblera.nmp.foundation.adinput.ad.imageeditor

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter

import no.fenrivex.androidutils.ui.KeyboardUtils
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.androidutils.ui.setCursorToEnd
import no.fenrivex.legacyimageview.imageview.FinnImageView

import org.koin.mp.KoinPlatformTools
import no.fenrivex.koinext.getKoinScope

@StabilityInferred(parameters = 0)
class AdInputImageItemView(context: Context) : FrameLayout(context), TextWatcher {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputEditorPresenter by lazy {
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val imageView: FinnImageView by find(R.id.adinput_image_gallery_main_image)
    private val blurredView: FinnImageView by find(R.id.adinput_image_gallery_main_image_blurred)
    private val progressBar: ProgressBar by find(R.id.adinput_image_gallery_main_progress)
    private val setAsMainButton: Button by find(R.id.adinput_image_gallery_set_as_main)
    private val deleteButton: ImageButton by find(R.id.adinput_image_gallery_delete)
    private val captionEditIcon: ImageView by find(R.id.adinput_image_gallery_text_edit)
    private val captionContainer: ViewGroup by find(R.id.adinput_image_gallery_main_caption_container)
    private val captionView: EditText by find(R.id.adinput_image_gallery_main_caption)
    private val positionView: TextView by find(R.id.adinput_image_gallery_position)

    /**
     * Stays -1 until updatePosition runs; commitCaptionChange uses it as the editor's image index.
     */
    private var position = -1
    @Suppress("LateinitUsage")
    lateinit var itemData: ImageItem
        private set
    private var actionListener: ImageActionListener? = null

    init {
        // Inflates the item layout into this view, so the child views looked up below exist before
        // listeners are attached to them.
        inflate(context, R.layout.adinput_image_pager_item, this)
        val startEdit: (View) -> Unit = { startCaptionEdit() }
        captionContainer.setOnClickListener(startEdit)
        captionEditIcon.setOnClickListener(startEdit)
        captionView.addTextChangedListener(this)
        captionView.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                // Losing focus hides the keyboard on a later pass of the view's message queue;
                // gaining focus shows it and puts the cursor at the end.
                view.post { view.hideKeyboard() }
            } else {
                KeyboardUtils.showKeyboardLegacy(view)
                captionView.setCursorToEnd()
            }
        }
        captionView.setOnEditorActionListener { _, actionId, keyEvent ->
            val returnPressed = keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER
            val doneAction = actionId == EditorInfo.IME_ACTION_DONE
            if (returnPressed || doneAction) {
                finishCaptionEdit()
                true
            } else {
                false
            }
        }
        imageView.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN && captionView.hasFocus()) {
                finishCaptionEdit()
                true
            } else {
                false
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { // ignore
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { // ignore
    }

    /**
     * Runs after every edit, so the editor is updated on each keystroke, not only when editing
     * ends.
     */
    override fun afterTextChanged(s: Editable?) {
        commitCaptionChange()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops both pending loads once the view leaves the window, so they do not finish on a
        // detached view.
        cancelImageLoading()
    }

    /**
     * Drops both drawables and tags; afterwards getImageBitmap and getBlurredBitmap return null.
     */
    fun clearItemBitmaps() {
        imageView.setImageDrawable(null)
        blurredView.setImageDrawable(null)
        imageView.tag = null
        blurredView.tag = null
    }

    fun cancelImageLoading() {
        imageView.cancelLoad()
        blurredView.cancelLoad()
    }

    fun clearFocusListeners() {
        captionView.onFocusChangeListener = null
    }

    fun updateImage(item: ImageItem, transferItem: ImageTransferItem?) {
        itemData = item
        setCaption(itemData.description ?: "")
        cancelImageLoading()
        if (transferItem?.imageBitmap != null) {
            imageView.setImageBitmap(transferItem.imageBitmap)
            // Nulling the transfer's bitmap hands it to this view, so the same transfer item does
            // not supply it a second time.
            transferItem.imageBitmap = null
            showImageView()
        } else {
            showProgress()
            loadImage(imageView, item.path)
        }
        if (transferItem?.blurredBitmap != null) {
            blurredView.setImageBitmap(transferItem.blurredBitmap)
            transferItem.blurredBitmap = null
            showImageView()
        } else {
            // If the main bitmap came from the transfer but the blurred one did not, this shows
            // the progress bar again and hides both images until the blurred load calls
            // showImageView.
            showProgress()
            loadImage(blurredView, item.path)
        }
    }

    fun getBlurredBitmap(): Bitmap? {
        // Null when no drawable is set or the drawable is not a BitmapDrawable.
        return (blurredView.drawable as? BitmapDrawable)?.bitmap
    }

    fun getImageBitmap(): Bitmap? {
        return (imageView.drawable as? BitmapDrawable)?.bitmap
    }

    fun updatePosition(pos: Int, count: Int) {
        position = pos
        val text = position + 1
        if (count > 1) {
            val countMsg = context.getString(R.string.ad_editor_picture_count, text, count)
            val builder = SpannableStringBuilder(countMsg)
            // Bolds as many leading characters as the 1-based number has digits: pos 9 gives 10,
            // so the first two characters of the formatted message are bold.
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, text.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            positionView.text = builder
            positionView.visibility = VISIBLE
        } else {
            positionView.visibility = GONE
        }
        // Only the first image, at position 0, hides the set-as-main button.
        setAsMainButton.visibility = if (position != 0) {
            VISIBLE
        } else {
            GONE
        }
    }

    fun setAsMainClickListener(listener: () -> Unit) {
        setAsMainButton.setOnClickListener {
            // The button hides itself before the listener runs.
            it.visibility = GONE
            listener.invoke()
        }
    }

    fun setDeleteClickListener(listener: () -> Unit) {
        deleteButton.setOnClickListener {
            // Clears caption focus, which hides the keyboard, before the delete listener runs.
            finishCaptionEdit()
            listener.invoke()
        }
    }

    fun getCurrentCaption(): CharSequence = captionView.text

    fun setCaption(caption: String) {
        // Skips identical text; the watcher is removed around setText so that setting text from
        // code does not call commitCaptionChange.
        if (caption != captionView.text.toString()) {
            captionView.removeTextChangedListener(this)
            captionView.setText(caption)
            captionView.addTextChangedListener(this)
        }
    }

    fun setImageActionListener(listener: ImageActionListener) {
        actionListener = listener
    }

    /**
     * Declared after the init block, so it is created after inflation, when positionView can
     * already be found.
     */
    private val pulseAnimation = ObjectAnimator.ofPropertyValuesHolder(
        positionView,
        PropertyValuesHolder.ofFloat("scaleX", 0.85f),
        PropertyValuesHolder.ofFloat("scaleY", 0.85f),
        PropertyValuesHolder.ofFloat("alpha", 0.75f)
    ).apply {
        // Halves the animator's default duration, then plays once more in reverse, so the label
        // shrinks and fades and then returns to normal.
        duration /= 2
        repeatCount = 1
        repeatMode = ValueAnimator.REVERSE
    }

    fun pulseAnimatePositionView() {
        pulseAnimation.start()
    }

    fun loadImage(imageView: FinnImageView, url: String) {
        // Loads without a placeholder; when loading finishes, showImageView hides the progress
        // bar.
        imageView.loadAdImageNoPlaceholder(imageUrl = url, onFinish = ::showImageView)
    }

    fun startCaptionEdit() {
        captionView.requestFocus()
        captionView.setCursorToEnd()
    }

    fun finishCaptionEdit() {
        captionView.clearFocus()
    }

    fun commitCaptionChange() {
        // Does nothing when the presenter has no editor; the editor and listener are updated only
        // when the trimmed text differs from the stored caption.
        presenter.editor?.also { editor ->
            val oldDescription = editor.getImageCaption(position)
            val newDescription = captionView.text.toString().trim()
            if (newDescription != oldDescription) {
                editor.updateImageCaption(position, newDescription)
                actionListener?.onImageCaptionChanged(position, newDescription)
            }
        }
    }

    fun showProgress() {
        // Keeps the images INVISIBLE rather than GONE, so they still take up their layout space
        // while loading.
        progressBar.visibility = View.VISIBLE
        imageView.visibility = View.INVISIBLE
        blurredView.visibility = View.INVISIBLE
    }

    fun showImageView() {
        progressBar.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        blurredView.visibility = View.VISIBLE
    }
}

/*
 * Shows one image of an ad-editing pager: the image, a blurred copy, a progress bar, a position
 * label and an editable caption. updateImage binds an ImageItem and reuses bitmaps handed over in
 * an ImageTransferItem, or else loads them from the item's path. updatePosition sets the index
 * that caption commits use when they write through the presenter's editor and notify the
 * ImageActionListener. Caption editing follows focus: gaining focus shows the keyboard, and losing
 * it hides the keyboard. Enter, Done, touching the image and delete all clear focus and end
 * editing.
 */
package no.fenrivex.adinput.ad.imageeditor

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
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

import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.AdInputEditorPresenter
import no.fenrivex.android.navigation.finnflow.hideKeyboard
import no.fenrivex.android.navigation.finnflow.showKeyboard
import no.fenrivex.androidutils.ui.ViewUtil.find
import no.fenrivex.androidutils.ui.ViewUtil.setCursorToEnd
import no.fenrivex.legacyimageview.imageview.FinnImageView

import org.koin.mp.KoinPlatformTools
import no.fenrivex.koinext.getKoinScope

class AdInputImageItemView(context: Context): FrameLayout(context), TextWatcher {

    // Resolved from the context's Koin scope, falling back to the root scope.
    private val presenter: AdInputEditorPresenter
            by lazy {
                // Resolved lazily, so the first caption commit triggers the lookup; Koin's get
                // throws if the presenter is not found in the root scope either.
                this.context.getKoinScope()?.get<AdInputEditorPresenter>()
                    ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
            }

    private var actionListener: ImageActionListener? = null
    /**
     * Assigned only by updateImage; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemData: ImageItem
        private set

    val currentCaption: CharSequence
        get() = captionView.text

    /**
     * Null when no drawable is set or it is not a BitmapDrawable, as after clearItemBitmaps.
     */
    val blurredBitmap: Bitmap?
        get() = (blurredView.drawable as? BitmapDrawable)?.bitmap

    val imageBitmap: Bitmap?
        get() = (imageView.drawable as? BitmapDrawable)?.bitmap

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
     * Zero-based index of this image, -1 until updatePosition is called.
     */
    private var position: Int = -1

    private val pulseAnimation: ObjectAnimator

    init {
        inflate(context, R.layout.adinput_image_pager_item, this)
        // Tapping the caption area or its edit icon both focus the caption field.
        val clickListener = OnClickListener { startCaptionEdit() }
        captionContainer.setOnClickListener(clickListener)
        captionEditIcon.setOnClickListener(clickListener)

        captionView.addTextChangedListener(this)
        captionView.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                // Posted, so hiding the keyboard runs after the current focus-change handling
                // returns.
                view.post {
                    view.hideKeyboard()
                }
            }
            else {
                view.showKeyboard()
                captionView.setCursorToEnd()
            }
        }
        captionView.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // if enter key is pressed.
                return if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    finishCaptionEdit()
                    // Returns from onEditorAction, consuming the action so no default IME
                    // behaviour follows.
                    return true
                }
                else {
                    false
                }
            }
        })

        // stop caption editing when image view is touched.
        imageView.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN && captionView.hasFocus()) {
                // Consumes the down event only when it ends an edit; otherwise the touch passes on
                // to the image view.
                finishCaptionEdit()
                true
            }
            else {
                false
            }
        }

        val scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.85f)
        val scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.85f)
        val alpha = PropertyValuesHolder.ofFloat("alpha", 0.75f)
        pulseAnimation = ObjectAnimator.ofPropertyValuesHolder(positionView, scaleX, scaleY, alpha)
        // With repeatCount 1 and REVERSE, the label shrinks to 0.85 scale and 0.75 alpha, then
        // returns, so the total time is twice this; from the default 300 ms, each phase becomes
        // 150 ms.
        pulseAnimation.duration = pulseAnimation.duration / 2 // reposition is used for both in and out animation, so duration should be half in each phase
        pulseAnimation.repeatCount = 1
        pulseAnimation.repeatMode = ObjectAnimator.REVERSE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops pending loads, so none completes into a detached view.
        cancelImageLoading()
    }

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

        // data from parent
        setCaption(item.description ?: "")
        // Cancels earlier loads before new ones start, so a previous item's image cannot arrive
        // after this one's.
        cancelImageLoading()

        // Load image if not already present in transferItem
        if (transferItem?.imageBitmap != null) {
            imageView.setImageBitmap(transferItem.imageBitmap)
            // The bitmap is consumed, so a second updateImage with the same transfer item loads
            // from the path instead.
            transferItem!!.imageBitmap = null
            showImageView()
        } else {
            showProgress()
            // Each load's callback shows both views, so whichever load finishes first reveals the
            // image and the blurred copy.
            loadImage(imageView, item.path)
        }

        // Load blurred image if not already present in  transferItem
        if (transferItem?.blurredBitmap != null) {
            blurredView.setImageBitmap(transferItem.blurredBitmap)
            transferItem!!.blurredBitmap = null
            showImageView()
        } else {
            // Runs after the first branch, so if only the main bitmap was handed over, the views
            // stay hidden until the blurred load completes.
            showProgress()
            loadImage(blurredView, item.path)
        }
    }

    fun updatePosition(pos: Int, count: Int) {
        this.position = pos
        if (count > 1) {
            // For pos 2 and count 5 the string is built from 3 and 5; the span bolds as many
            // leading characters as pos+1 has digits (pos 9 gives "10", two characters).
            val posString = SpannableStringBuilder(context.getString(R.string.ad_editor_picture_count, pos + 1, count))
            posString.setSpan(StyleSpan(Typeface.BOLD), 0, (pos + 1).toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            positionView.text = posString
            positionView.visibility = View.VISIBLE
        } else {
            // A single image gets no position label.
            positionView.visibility = View.GONE
        }

        // The set-as-main button is hidden for the first image.
        setAsMainButton.visibility = if (this.position == 0) View.GONE else View.VISIBLE
    }

    fun setAsMainClickListener(listener: () -> Unit) {
        setAsMainButton.setOnClickListener {
            // Hidden immediately on click; a later updatePosition decides its visibility again.
            it.visibility = View.GONE
            listener()
        }
    }

    fun setDeleteClickListener(listener: () -> Unit) {
        deleteButton.setOnClickListener {
            // Clears caption focus first, which hides the keyboard before the delete listener
            // runs.
            finishCaptionEdit()
            listener()
        }
    }

    fun setCaption(caption: String) {
        // No change, do not trigger change listener.
        if (caption != captionView.text.toString()) {
            captionView.removeTextChangedListener(this)
            captionView.setText(caption)
            captionView.addTextChangedListener(this)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Do nothing
    }

    override fun afterTextChanged(s: Editable?) {
        // Commits on every edit, not only when editing ends.
        commitCaptionChange()
    }

    fun setImageActionListener(listener: ImageActionListener) {
        actionListener = listener
    }

    private fun loadImage(imageView: FinnImageView, url: String?) {
        imageView.loadAdImageNoPlaceholder(url) {
            showImageView()
        }
    }

    private fun startCaptionEdit() {
        captionView.requestFocus()
        captionView.setCursorToEnd()
    }

    private fun finishCaptionEdit() {
        captionView.clearFocus()
    }

    private fun commitCaptionChange() {
        // @Todo Move captionchange logic to presenter.
        presenter.editor?.let { editor ->
            val current = editor.getImageCaption(position)
            // Trimmed, so trailing spaces don't count as a change: typing "Sofa " over a stored
            // "Sofa" updates nothing.
            val new = captionView.text.toString().trim()
            if (new != current) {
                editor.updateImageCaption(position, new)
                // The listener is told only after the editor is updated, with the same trimmed
                // text.
                actionListener?.onImageCaptionChanged(position, new)
            }
        }
    }

    private fun showProgress() {
        progressBar.visibility = View.VISIBLE
        // INVISIBLE keeps the views' layout space, so the item does not resize while loading.
        imageView.visibility = View.INVISIBLE
        blurredView.visibility = View.INVISIBLE
    }

    private fun showImageView() {
        progressBar.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        blurredView.visibility = View.VISIBLE
    }

    fun pulseAnimatePositionView() {
        pulseAnimation.start()
    }
}

package no.fenrivex.expandablelayout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Selection
import android.text.Spannable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import no.fenrivex.androidutils.ui.DrawableUtils
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.setMargins

/**
 * A widget that shows its content up to a collapsed height, with a button that expands
 * and collapses the content.
 */
@Deprecated(message = "Use the Expandable Composable instead")
class ExpandableLayout @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var onCollapseListener: (() -> Unit)? = null
    private var onExpandListener: (() -> Unit)? = null
    private var collapsedHeightPx: Int = 0
    private var shouldFadeCollapsedContent: Boolean = false
    private lateinit var buttonStyle: ButtonStyle

    private val expandDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(context, no.fenrivex.dna.R.drawable.ic_plus_primary_12dp)?.let {
            DrawableUtils.tintByRes(
                it,
                context,
                no.fenrivex.dna.R.color.legacy_support_warp_icon_primary,
            )
        }
    }

    private val collapseDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(context, no.fenrivex.dna.R.drawable.ic_minus_primary_12dp)?.let {
            DrawableUtils.tintByRes(
                it,
                context,
                no.fenrivex.dna.R.color.legacy_support_warp_icon_primary,
            )
        }
    }

    private val wrapper by find<ConstraintLayout>(R.id.wrapper)
    private val contentContainer by find<FrameLayout>(R.id.content_container)
    private val button by find<Button>(R.id.button)
    private val fadeOverlay by find<ImageView>(R.id.fade_overlay)
    private val touchConsumer by find<View>(R.id.touch_consumer)

    private var expandString: String = ""
    private var collapseString: String = ""

    private var wrapperConstraintSet = ConstraintSet()
    private var state = LayoutState.COLLAPSED

    // Attributes are read first because initViews needs buttonStyle. Inflation must come before
    // initViews and updateToState, since both look up views inside the inflated layout.
    init {
        initAttributes(context, attrs)
        inflate(context, R.layout.expandable_layout, this)
        initViews(context)
        updateToState(state)
    }

    private fun initAttributes(
        context: Context,
        attrs: AttributeSet?
    ) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout, 0, 0)
        shouldFadeCollapsedContent =
            attributes.getBoolean(R.styleable.ExpandableLayout_fadeCollapsedContent, true)

        collapsedHeightPx =
            attributes.getDimensionPixelSize(
                R.styleable.ExpandableLayout_initialContentHeight,
                attributes.resources.getDimensionPixelSize(R.dimen.expand_collapse_initial_height)
            )

        expandString = attributes.getString(R.styleable.ExpandableLayout_expandString)
            ?: context.getString(R.string.show_more)
        collapseString = attributes.getString(R.styleable.ExpandableLayout_collapseString)
            ?: context.getString(R.string.show_less)

        // The attribute's int is used as an index into ButtonStyle.values(), so its values must
        // follow the enum's declaration order; the default 0 picks the first constant.
        buttonStyle = ButtonStyle.values()[
            attributes.getInt(
                R.styleable.ExpandableLayout_expandButtonStyle,
                0
            )
        ]
        // Recycled after the last read; the typed array must not be used after this.
        attributes.recycle()
    }

    @SuppressLint("ClickableViewAccessibility") // Due to performClick
    private fun initViews(context: Context) {
        if (buttonStyle == ButtonStyle.BUTTON) {
            button.background = ContextCompat.getDrawable(context, R.drawable.bg_expand_button)
            // The BUTTON style adds spacing around the button and below the content.
            resources.getDimension(no.fenrivex.dna.R.dimen.margin_medium).toInt().let {
                button.setMargins(it, bottom = it)
                contentContainer.setMargins(bottom = it)
            }
        }
        button.setOnClickListener { toggleState() }
        // Returning true consumes every touch while this view is visible, so collapsed content
        // does not react to taps.
        touchConsumer.setOnTouchListener { _, _ -> true }
    }

    private fun toggleState() {
        when (state) {
            LayoutState.COLLAPSED -> {
                // Listeners run before updateToState, while state still holds the old value.
                onExpandListener?.invoke()
                updateToState(LayoutState.EXPANDED)
            }
            LayoutState.EXPANDED -> {
                onCollapseListener?.invoke()
                // The selection is removed before collapsing so that none is left in text that
                // becomes hidden under the limit.
                clearTextSelection(contentContainer)
                updateToState(LayoutState.COLLAPSED)
            }
        }
    }

    /**
     * Traverse through all the views in the tree to remove any selection
     * from text views as we support the collapse/expand with constraint set
     */
    private fun clearTextSelection(view: View, maxDepth: Int = 5) {
        if (view is ViewGroup) {
            view.children.forEach { child ->
                clearTextSelection(child, maxDepth - 1)
            }
        } else if (view is TextView) {
            // Only Spannable text can hold a selection; other text is left as it is.
            view.text.let { (it as? Spannable)?.let { Selection.removeSelection(it) } }
        }
    }

    /**
     * The actual navigation between the collapsed / expanded state happens when toggling a particular state where
     * we will be updating views depending on the state.
     *
     * As we are using a constraint layout as the wrapping layout we can take advantage of updating a contraint set,
     * where we can define the max height of the content.
     */
    private fun updateToState(targetState: LayoutState) {
        val maxHeight: Int
        when (targetState) {
            LayoutState.COLLAPSED -> {
                fadeOverlay.isVisible = shouldFadeCollapsedContent
                touchConsumer.isVisible = true
                updateButton(expandString, expandDrawable)
                maxHeight = collapsedHeightPx
            }
            LayoutState.EXPANDED -> {
                fadeOverlay.isVisible = false
                touchConsumer.isVisible = false
                updateButton(collapseString, collapseDrawable)
                // When expanded, the collapsed limit is replaced with MATCH_PARENT.
                maxHeight = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        wrapperConstraintSet.apply {
            // Cloning the wrapper's current constraints keeps the rest of the layout as it is and
            // changes only the content's max height.
            clone(wrapper)
            constrainMaxHeight(R.id.content_container, maxHeight)
        }.applyTo(wrapper)
        state = targetState
    }

    private fun updateButton(text: String, drawable: Drawable?) {
        button.text = text
        // Only the TEXT style shows the plus or minus icon; the BUTTON style relies on its
        // background instead.
        if (buttonStyle == ButtonStyle.TEXT) {
            button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    /**
     * Measures the content container with an unspecified height.
     * We supply interactive elements where the user is able to expand and collapse the layout when the content
     * is higher than a certain threashold based on the collapsedHeightPx
     */
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        val isCollapsed = state == LayoutState.COLLAPSED
        // Measured with an unspecified height so the result is the content's full natural height,
        // not the collapsed max height. Content shorter than collapsedHeightPx hides the button,
        // the fade and the touch consumer.
        contentContainer.measure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        // If we didn't exceed the height that we have set as our max in the collapsed state
        // we make sure to hide the button and more things as they are not relevant
        // this might not work well with margins added to the content of the expandable layout
        if (contentContainer.measuredHeight < collapsedHeightPx) {
            button.isVisible = false
            fadeOverlay.isVisible = false
            touchConsumer.isVisible = false
        } else {
            button.isVisible = true

            // While collapsed, the touch consumer blocks touches on the content of the expandable layout.
            touchConsumer.isVisible = isCollapsed

            // In some cases we might not always want to apply a fading, this might be a design decision or there is simply no content
            // that makes a fade relevant e.g. if the background behind the content container is not solid.
            fadeOverlay.isVisible = shouldFadeCollapsedContent && isCollapsed
        }

        // Visibilities are set before the children are measured, so this pass already uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun onExpand(listener: () -> Unit) {
        // Only one listener is kept, so a later call replaces the earlier one.
        onExpandListener = listener
    }

    fun onCollapse(listener: () -> Unit) {
        onCollapseListener = listener
    }

    /**
     * These methods are overriden to allow developers to add any views of their choice
     * Here we differentiate between our wrapping constraint layout and the users view.
     *
     * Our wrapping layout is added directly to this view, all other views are added
     * to the FrameLayout R.id.content_container.
     */
    override fun addView(child: View?) {
        // The inflated root carries R.id.wrapper and is the only child kept directly on this view.
        // Every other child, including those declared in XML inside this layout, goes into the
        // content container, which exists only after inflation.
        if (R.id.wrapper == child?.id)
            super.addView(child)
        else
            contentContainer.addView(child)
    }

    override fun addView(child: View?, index: Int) {
        if (R.id.wrapper == child?.id)
            super.addView(child, index)
        else
            contentContainer.addView(child, index)
    }

    override fun addView(child: View?, width: Int, height: Int) {
        if (R.id.wrapper == child?.id)
            super.addView(child, width, height)
        else
            contentContainer.addView(child, width, height)
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        if (R.id.wrapper == child?.id)
            super.addView(child, params)
        else
            contentContainer.addView(child, params)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (R.id.wrapper == child?.id)
            super.addView(child, index, params)
        else
            contentContainer.addView(child, index, params)
    }
}

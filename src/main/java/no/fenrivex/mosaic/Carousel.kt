/*
 * Builds a horizontally scrolling row from a Jackson-mapped list of child components, and supplies
 * a ViewPager that sizes itself to its tallest page. createView inflates the scroller, colours its
 * inner row, then has each child build its view and adds it at a fixed width with margins.
 */
package no.fenrivex.mosaic

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.androidutils.ui.Convert
import no.fenrivex.dna.util.DarkModeUtil

class Carousel : Component() {

    @JsonProperty("cards")
    var items: List<Component> = ArrayList()

    @JsonProperty("item-width")
    var itemWidth: Int = 250

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, presenter: ComponentPresenter): View {
        val view = inflater.inflate(R.layout.cell_component_carousel_scroller, parent, false) as HorizontalScrollView
        val linearLayout: LinearLayout = view.findViewById(R.id.wrapper)
        val context = parent.context
        // Stores the dark-mode adjusted colour back into the backgroundColor field before applying
        // it to the inner row.
        backgroundColor = DarkModeUtil.adjustLegacyBackgroundColor(context, backgroundColor)
        linearLayout.setBackgroundColor(backgroundColor)

        val twelve = parent.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_small)
        val size = items.size
        for (i in 0 until size) {

            val component = items[i]
            // itemWidth is in dp (default 250) and converted to pixels; height wraps the child's
            // content.
            val layoutParams = LinearLayout.LayoutParams(Convert.dpToPixels(context, itemWidth), ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only the first card gets a left margin, so with cards A, B and C the row reads
            // margin, A, margin, B, margin, C, margin.
            val leftEdge = if (i == 0) twelve else 0
            layoutParams.setMargins(leftEdge, twelve, twelve, twelve)

            linearLayout.addView(component.createView(inflater, parent, presenter), layoutParams)
        }

        return view
    }

    class ResizingViewPager : ViewPager {
        constructor(context: Context) : super(context) {}
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

        @SuppressLint("WrongConstant")
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var height = 0

            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Each child is measured with size 0 and mode 0, Android's UNSPECIFIED mode, so it
                // reports its natural height; the tallest then becomes an EXACTLY height, so pages
                // of 100 and 180 px give a 180 px pager.
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, 0))

                val measuredHeight = child.measuredHeight
                if (measuredHeight > height) height = measuredHeight
            }

            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        }
    }
}

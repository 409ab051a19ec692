package no.fenrivex.objectpage.gallery

import android.view.View
import android.view.ViewGroup
import androidx.core.math.MathUtils
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

abstract class InfiniteGalleryAdapter(val galleryData: List<GalleryData>) : PagerAdapter() {

    /**
     * For example, 5 images give 100 pages and 1 image gives 1 page. With 0 images there are no
     * pages, so the modulo below is never reached through instantiateItem.
     */
    override fun getCount(): Int {
        // when we have 2 or more images we make it infinite
        return if (galleryData.size > 1) galleryData.size * 20 else galleryData.size
    }

    val realCount
        get() = galleryData.size

    fun getElement(realPosition: Int): GalleryData {
        return galleryData[realPosition]
    }

    /**
     * real position in gallery data,
     * e.g the first image is at 0, last image is at galleryData.size-1
     * the fake position is the actual value used, ranging from 0 until count
     */
    private fun getRealPosFromFakePos(fakePosition: Int): Int {
        // For example, with 5 images, fake position 52 maps to image 2.
        return fakePosition % realCount
    }

    /**
     * This is the start of the 11th of the 20 copies, so there are 10 copies to swipe through on
     * each side before reaching an end.
     */
    private val infiniteScrollInflation
        get() = if (realCount > 1) realCount * 10 else 0

    /**
     * need to convert back the real position to the fake position
     */
    private fun getFakePosFromRealPos(realPosition: Int): Int {
        // because we need 10 copies of the gallery on each side
        return infiniteScrollInflation + MathUtils.clamp(realPosition, 0, realCount - 1)
    }

    public abstract fun instantiateItemRealPos(container: ViewGroup, position: Int): Any

    final override fun instantiateItem(container: ViewGroup, fakePos: Int): Any {
        return instantiateItemRealPos(container, getRealPosFromFakePos(fakePos))
    }

    /**
     * This uses identity, so instantiateItemRealPos must return the very view it adds to the
     * container.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    class InfiniteGalleryViewPagerWrapper(private val viewPager: ViewPager) {

        var adapter: InfiniteGalleryAdapter? = null
            set(value) {
                viewPager.adapter = value
                field = value
            }

        /**
         * return real position of current item
         */
        fun getCurrentItem(): Int {
            val adapter = adapter ?: return 0
            return adapter.getRealPosFromFakePos(viewPager.currentItem)
        }

        fun setCurrentItem(item: Int, smoothScroll: Boolean) {
            // With no adapter, the position is passed to the ViewPager unchanged.
            viewPager.setCurrentItem(adapter?.getFakePosFromRealPos(item) ?: item, smoothScroll)
        }

        fun setOffscreenPageLimit(limit: Int) {
            viewPager.offscreenPageLimit = limit
        }

        fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
            viewPager.setPadding(left, top, right, bottom)
        }

        fun removeOnPageChangeListener(onPageChangeListener: ViewPager.OnPageChangeListener) {
            viewPager.removeOnPageChangeListener(onPageChangeListener)
        }

        fun addOnPageChangeListener(onPageChangeListener: ViewPager.OnPageChangeListener) {
            viewPager.addOnPageChangeListener(onPageChangeListener)
        }

        /**
         * this only allows reading the callback with the real position
         */
        fun addOnPageSelectedRealPositionListener(onPageSelectedRealPosition: (Int) -> Unit): ViewPager.SimpleOnPageChangeListener {
            val ret = object : ViewPager.SimpleOnPageChangeListener() {
                var hasSwipedGallery = false
                override fun onPageSelected(position: Int) {
                    val adapter = adapter

                    // if we swipe past the limits, we need to take this into accounts
                    when {
                        position == 0 -> {
                            setCurrentItem(0, false)
                        }
                        adapter != null && position == adapter.count - 1 -> {
                            // last one is -1
                            setCurrentItem(adapter.realCount - 1, false)
                        }
                        else -> {
                            onPageSelectedRealPosition(if (adapter != null) adapter.getRealPosFromFakePos(position) else position)
                        }
                    }
                }
            }
            addOnPageChangeListener(ret)
            return ret
        }
    }
}

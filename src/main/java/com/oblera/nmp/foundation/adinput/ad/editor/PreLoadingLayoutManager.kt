package com.oblera.nmp.foundation.adinput.ad.editor

import android.content.Context
import android.content.res.Resources

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Custom [LinearLayoutManager] to preload a chunk of views outside the screen bounds together with
 * the visible views.
 */
internal class PreLoadingLayoutManager(
    context: Context
) : LinearLayoutManager(context) {

    /**
     * -1 means no extra space; any value that is not positive gives 0.
     */
    var extraLayoutSpace: Int = -1

    init {
        // Half the full display height, e.g. 2400 px tall gives 1200 px laid out beyond the
        // visible rows.
        extraLayoutSpace = Resources.getSystem().displayMetrics.heightPixels / 2
    }

    @Deprecated("Deprecated in Java")
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int =
        if (extraLayoutSpace > 0) extraLayoutSpace else 0
}

/*
 * Sealed base holder; AdActionAdapter casts it to its only inner subclass.
 */
package com.oblera.nmp.mobility.adinput.managead

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class AdActionViewHolder(view: View) : RecyclerView.ViewHolder(view)

package com.oblera.nmp.realestate.adinput.managead.action

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of the ad management action list.
 */
sealed class AdActionViewHolder(view: View) : RecyclerView.ViewHolder(view)

package no.fenrivex.recommerce.adinput.managead.action

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of the ad management action list: the transaction status link and the ad actions.
 */
abstract class AdActionViewHolder(view: View) : RecyclerView.ViewHolder(view)

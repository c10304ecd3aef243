/*
 * Open RecyclerView view holder that adds nothing, kept for subclasses to extend.
 */
package com.velvavo.eamp.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

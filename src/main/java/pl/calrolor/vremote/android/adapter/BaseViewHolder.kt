/*
 * Common holder contract: bind a Model subtype into view V, told whether the network is online.
 */
package pl.calrolor.vremote.android.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T : Model, V : View>(view: V) : RecyclerView.ViewHolder(view) {
    abstract fun setupView(model: T, isNetworkOnline: Boolean)
}

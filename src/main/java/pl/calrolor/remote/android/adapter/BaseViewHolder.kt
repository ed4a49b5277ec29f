/*
 * Base holder that draws a model of type T into its view V, given the network state.
 */
package pl.calrolor.remote.android.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<in T : Model, out V : View>(view: V) : RecyclerView.ViewHolder(view) {
    abstract fun setupView(model: T, isNetworkOnline: Boolean)
}

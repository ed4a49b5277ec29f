/*
 * Flattens receivers into one grid list in which each receiver's header row is followed by its
 * button cells, and hands each row to a matching view holder. Span sizes make a header fill the
 * whole grid row while each button takes one column. Changing isNetworkOnline rebinds every row,
 * because the online look depends on it. Header holders place their running refresh spinners in
 * animatorMap, keyed by row position. onDownloadedComplete stops all of those spinners.
 */
package pl.calrolor.vremote.android.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import pl.calrolor.vremote.R
import pl.calrolor.vremote.android.view.IOnReceiverButtonClickListener
import pl.calrolor.vremote.android.view.ReceiverButtonView
import pl.calrolor.vremote.data.BindingStatusesManager
import pl.calrolor.vremote.data.sql.models.RealReceiver

class RealReceiversListAdapter(
    val context: Context,
    private val buttonsColumns: Int,
    private val bindingStatusesManager: BindingStatusesManager) : RecyclerView.Adapter<BaseViewHolder<out Model, out View>>() {

    /**
     * Flat row list holding each receiver model followed by its button models, in the receivers'
     * order.
     */
    private val data: MutableList<Model> = mutableListOf()
    var isNetworkOnline = false
        set(value) {
            field = value
            // Every row shows online state, so all rows are rebound rather than a single one.
            notifyDataSetChanged()
        }
    // refresh animators of receiver rows, keyed by adapter position
    internal val animatorMap = mutableMapOf<Int, WeakReference<ObjectAnimator>>()

    var menuClickListener: ReceiverButtonView.IOnReceiverButtonMenuClickListener? = null
    var buttonClickListener: IOnReceiverButtonClickListener? = null

    override fun getItemViewType(position: Int): Int {
        // View type 0 is a receiver header and 1 is a button, and getSpanSize and
        // onCreateViewHolder both depend on these numbers.
        return when(data[position]) {
            is Model.ReceiverModel -> 0
            is Model.ButtonModel -> 1
        }
    }

    /**
     * With maxSpan 4, a header returns 4 and fills its row, while each button returns 1, so up to
     * four buttons share a row.
     */
    fun getSpanSize(position: Int, maxSpan: Int): Int {
        return when(getItemViewType(position)) {
            0 -> maxSpan
            1 -> 1
            else -> throw IllegalStateException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<out Model, out View> {
        return if(viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_receiver_label, parent, false)
            ReceiverViewHolder(view, this)
        } else {
            // The button layout's root must be a ReceiverButtonView, or this cast throws.
            val view = LayoutInflater.from(context).inflate(R.layout.button, parent, false) as ReceiverButtonView
            ButtonViewHolder(view, buttonsColumns, bindingStatusesManager, this)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<out Model, out View>, position: Int) {
        when(holder) {
            is ReceiverViewHolder -> {
                // The holder keeps its position so a later refresh click can file its animator
                // under it in animatorMap.
                holder._position = position
                holder.setupView(data[position] as Model.ReceiverModel, isNetworkOnline)
            }
            is ButtonViewHolder -> {
                holder.setupView(data[position] as Model.ButtonModel, isNetworkOnline)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun updateData(receivers: List<RealReceiver>) {
        data.clear()
        // Receivers A with two buttons and B with one become [A, A1, A2, B, B1], and each button
        // model carries its receiver's isLive flag.
        data.addAll(receivers.map { listOf(createReceiverModel(it)) + createButtonsModels(it) }.flatten())
    }

    private fun createButtonsModels(receiver: RealReceiver): List<Model.ButtonModel> {
        return receiver.buttons.map { Model.ButtonModel(it, receiver.isLive) }
    }

    private fun createReceiverModel(receiver: RealReceiver): Model.ReceiverModel {
        return Model.ReceiverModel(receiver)
    }

    fun onDownloadedComplete() {
        // Animators that are no longer referenced are skipped, and the entries stay in the map
        // afterwards.
        animatorMap.entries.forEach {
            it.value.get()?.let {
                stopRefreshAnimation(it.target as View, it)
            }
        }
    }

    private fun stopRefreshAnimation(refreshView: View,
                                     refreshAnimator: ObjectAnimator?) {
        // A null animator leaves the view as it is; otherwise the spin stops and the icon turns
        // back upright.
        refreshAnimator?.let {
            it.cancel()
            ViewCompat.setRotation(refreshView, 0f)
        }
    }
}

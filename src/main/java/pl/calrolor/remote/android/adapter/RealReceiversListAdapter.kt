/*
 * Flattens a list of receivers into one RecyclerView list in which each receiver header is
 * followed by its buttons, and serves two view types from it. updateData builds the models, and
 * getItemViewType and getSpanSize let a grid give headers a full row and buttons one cell each.
 * Receiver holders record their refresh animators in animatorMap, and onDownloadedComplete later
 * stops the ones still reachable. Setting isNetworkOnline rebinds all rows, because both holder
 * types read it when bound.
 */
package pl.calrolor.remote.android.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import pl.calrolor.remote.R
import pl.calrolor.remote.android.view.IOnReceiverButtonClickListener
import pl.calrolor.remote.android.view.ReceiverButtonView
import pl.calrolor.remote.data.BindingStatusesManager
import pl.calrolor.remote.data.sql.models.RealReceiver

class RealReceiversListAdapter(val context: Context
                               , private val buttonsColumns: Int
                               , private val bindingStatusesManager: BindingStatusesManager)
    : RecyclerView.Adapter<BaseViewHolder<*, *>>()
{
    var buttonClickListener: IOnReceiverButtonClickListener? = null
    var menuClickListener: ReceiverButtonView.IOnReceiverButtonMenuClickListener? = null
    var isNetworkOnline: Boolean = false
        set(value) {
            field = value
            // Both holder types read isNetworkOnline only in setupView, so every row must be
            // rebound to show the new state.
            notifyDataSetChanged()
        }

    // Running refresh animations, keyed by the receiver item's adapter position
    internal val animatorMap: MutableMap<Int, WeakReference<ObjectAnimator>> = mutableMapOf()

    private val data: MutableList<Model> = mutableListOf()

    /**
     * The type constant chosen here drives onCreateViewHolder and getSpanSize.
     */
    override fun getItemViewType(position: Int): Int = when(data[position]) {
        is Model.ReceiverModel -> RECEIVER
        is Model.ButtonModel -> BUTTON
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, *> =
        when (viewType) {
            RECEIVER -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_receiver_label, parent, false)
                ReceiverViewHolder(v, this)
            }
            else -> {
                // The layout's root must be a ReceiverButtonView, or this cast throws
                // ClassCastException.
                val v = LayoutInflater.from(context).inflate(R.layout.button, parent, false) as ReceiverButtonView
                ButtonViewHolder(v, buttonsColumns, bindingStatusesManager, this)
            }
        }

    override fun onBindViewHolder(holder: BaseViewHolder<*, *>, position: Int) {
        when (holder) {
            is ReceiverViewHolder -> {
                // The position is stored so the refresh click can key its animator in animatorMap.
                holder._position = position
                holder.setupView(data[position] as Model.ReceiverModel, isNetworkOnline)
            }
            is ButtonViewHolder -> holder.setupView(data[position] as Model.ButtonModel, isNetworkOnline)
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * Example: receiver A with buttons A1 and A2 and receiver B with none yield [A, A1, A2, B].
     */
    fun updateData(receivers: List<RealReceiver>) {
        data.clear()
        val newData = mutableListOf<Model>()

        receivers.forEach {
            val receiverModel = createReceiverModel(it)
            val buttonsModels = createButtonsModels(it)

            newData += listOf(receiverModel) + buttonsModels
        }

        data += newData
    }

    private fun createButtonsModels(receiver: RealReceiver): List<Model.ButtonModel> =
        receiver.buttons.map { Model.ButtonModel(it, receiver.isLive) }

    private fun createReceiverModel(receiver: RealReceiver): Model.ReceiverModel =
        Model.ReceiverModel(receiver)

    fun onDownloadedComplete() {
        // Entries whose animator reference has been cleared are skipped, and no entry is removed
        // from the map.
        for (entry in animatorMap.entries) {
            val anim = entry.value.get()
            if (anim != null) {
                // The target is the refresh view passed to ObjectAnimator.ofFloat in the holder,
                // so the cast to View holds.
                stopRefreshAnimation(anim.target as View, anim)
            }
        }
    }

    private fun stopRefreshAnimation(refreshView: View, refreshAnimator: ObjectAnimator?) {
        if (refreshAnimator != null) {
            refreshAnimator.cancel()
            // Cancel leaves the icon at whatever angle it had reached, so the rotation is reset to
            // upright.
            ViewCompat.setRotation(refreshView, 0f)
        }
    }

    /**
     * Example with maxSpan 4: a header takes 4 spans, and its 6 buttons take 1 each, filling one
     * row of 4 and one of 2.
     */
    fun getSpanSize(position: Int, maxSpan: Int): Int {
        val type = getItemViewType(position)
        return when (type){
            RECEIVER -> maxSpan
            BUTTON -> 1
            else -> {
                throw IllegalStateException()
            }
        }
    }

    companion object {
        private const val RECEIVER = 0
        private const val BUTTON = 1
    }
}

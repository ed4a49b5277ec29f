/*
 * Binds a receiver header row: the label with name and serial number, an online icon with dimming,
 * and two click handlers that send broadcasts limited to this app's package. A refresh click sends
 * a sync broadcast and starts an endless spin of the refresh icon. The animator is stored in the
 * adapter's animatorMap under the position the adapter assigned before binding, so
 * onDownloadedComplete can stop it. A contact-info click sends the receiver's qr, name and serial
 * and shows a toast.
 */
package pl.calrolor.remote.android.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import pl.calrolor.remote.R

class ReceiverViewHolder(val view: View
                         , private val adapter: RealReceiversListAdapter
                         , internal var _position: Int = RecyclerView.NO_POSITION) : BaseViewHolder<Model.ReceiverModel, View>(view) {

    private val nameLabel = view.findViewById<TextView>(R.id.itemRealReceiverName)
    private val isLiveStatus = view.findViewById<ImageView>(R.id.itemRealReceiverStatus)
    private val refresh = view.findViewById<View>(R.id.itemRealReceiverRefresh)
    private val contactInfo = view.findViewById<ImageView>(R.id.itemRealreciverContactInfo)

    override fun setupView(model: Model.ReceiverModel, isNetworkOnline: Boolean) {
        nameLabel.text = String.format("%s (%s)", model.receiver.name, model.receiver.serialNumber)
        // A TextView must be selected for marquee scrolling to run, if the layout enables marquee.
        nameLabel.isSelected = true
        // A row is shown active only when the receiver is live and the network is online;
        // otherwise the label drops to half opacity.
        val isActive = model.receiver.isLive && isNetworkOnline
        nameLabel.alpha = if (isActive) 1.0f else 0.5f
        isLiveStatus.setImageResource(if (isActive) R.drawable.status_online else R.drawable.status_offline)

        // The listeners are reassigned on every bind, so a recycled view captures the current
        // model's values.
        setupRefresh(view.context)
        setupContactInfo(view.context,
                model.receiver.qr?: "",
                model.receiver.name?: "",
                model.receiver.serialNumber.toString())
    }

    private fun setupRefresh(context: Context) {
        refresh.setOnClickListener {
            val i = Intent("pl.calrolor.vremote.sync_action")
            // setPackage keeps the broadcast inside this app.
            i.setPackage(context.packageName)
            context.sendBroadcast(i)

            // A later click on the same row overwrites the entry at this position.
            adapter.animatorMap[_position] = WeakReference(rotateRefresh())
        }
    }

    private fun setupContactInfo(context: Context, qr: String, name: String, serial: String) {
        contactInfo.setOnClickListener{

            val i = Intent("pl.calrolor.vremote.get_contact_info")
            i.putExtra("receiverQr", qr)
            i.putExtra("receiverName", name)
            i.putExtra("receiverSerial", serial)
            i.setPackage(context.packageName)
            context.sendBroadcast(i)

            Toast.makeText(context, context.getString(R.string.contact_data_reading), Toast.LENGTH_SHORT).show()
        }
    }

    private fun rotateRefresh(): ObjectAnimator {
        // With linear interpolation and RESTART mode, the icon makes one full turn every 850 ms
        // until the animator is cancelled.
        val anim = ObjectAnimator.ofFloat(refresh, "rotation", 0f, 90f, 180f, 270f, 360f)
        anim.repeatMode = ObjectAnimator.RESTART
        anim.repeatCount = ObjectAnimator.INFINITE
        anim.duration = 850
        anim.interpolator = LinearInterpolator()
        anim.start()

        return anim
    }
}

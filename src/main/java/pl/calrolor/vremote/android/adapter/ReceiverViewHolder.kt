/*
 * Binds one receiver header row, showing the name with its serial number, an online indicator, a
 * refresh button and a contact-info button. Both buttons send broadcasts limited to this app's
 * package. A refresh click also starts an endless spin of the icon and stores it in the adapter's
 * animatorMap under _position, so the adapter's onDownloadedComplete can stop it. _position is
 * therefore only meaningful after onBindViewHolder has set it.
 */
package pl.calrolor.vremote.android.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import java.lang.ref.WeakReference
import pl.calrolor.vremote.R

class ReceiverViewHolder(val view: View,
                         private val adapter: RealReceiversListAdapter,
                         internal var _position: Int = -1): BaseViewHolder<Model.ReceiverModel, View>(view) {
    private val nameLabel: TextView = view.findViewById(R.id.itemRealReceiverName)
    private val isLiveStatus: ImageView = view.findViewById(R.id.itemRealReceiverStatus)
    private val refresh: View = view.findViewById(R.id.itemRealReceiverRefresh)
    private val contactInfo: ImageView = view.findViewById(R.id.itemRealreciverContactInfo)

    override fun setupView(model: Model.ReceiverModel, isNetworkOnline: Boolean) {
        nameLabel.text = String.format("%s (%s)", model.receiver.name, model.receiver.serialNumber)
        nameLabel.isSelected = true
        // The row looks online only when the receiver is live and the network is up; otherwise the
        // name is dimmed to half opacity and the offline icon is shown.
        val online = model.receiver.isLive && isNetworkOnline
        nameLabel.setAlpha(if(online) 1f else 0.5f)
        isLiveStatus.setImageResource(if(online) R.drawable.status_online else R.drawable.status_offline)
        setupRefresh(view.context )
        // A null QR code or name is sent as an empty string, and the serial number is turned into
        // text through a string template.
        setupContactInfo(view.context, model.receiver.qr ?: "", model.receiver.name ?: "", "${model.receiver.serialNumber}")
    }

    private fun setupRefresh(context: Context) {
        refresh.setOnClickListener {
            val intent = Intent("pl.calrolor.vremote.sync_action")
            // Setting the package means only receivers inside this app get the broadcast.
            intent.`package` = context.packageName
            context.sendBroadcast(intent)
            // A weak reference keeps the map from holding the animator alive, and a click at the
            // same position replaces the earlier entry.
            adapter.animatorMap[_position] = WeakReference(rotateRefresh())
        }
    }

    private fun setupContactInfo(context: Context, receiverQr: String, receiverName: String, receiverSerial: String) {
        contactInfo.setOnClickListener {
            val intent = Intent("pl.calrolor.vremote.get_contact_info")
            intent.putExtra("receiverQr", receiverQr)
            intent.putExtra("receiverName", receiverName)
            intent.putExtra("receiverSerial", receiverSerial)
            intent.`package` = context.packageName
            context.sendBroadcast(intent)
            // The toast appears as soon as the broadcast is sent and does not wait for any result.
            Toast.makeText(context, context.getString(R.string.contact_data_reading), Toast.LENGTH_SHORT).show()
        }
    }

    private fun rotateRefresh(): ObjectAnimator {
        // Keyframes from 0 to 360 degrees with linear timing give one steady turn every 850 ms,
        // and the turn repeats until the animator is cancelled.
        val refreshAnimator = ObjectAnimator.ofFloat(this.refresh,  "rotation", 0f, 90f, 180f, 270f, 360f)
        refreshAnimator.repeatMode = ObjectAnimator.RESTART
        refreshAnimator.repeatCount = ObjectAnimator.INFINITE
        refreshAnimator.duration = 850L
        refreshAnimator.interpolator = LinearInterpolator()
        refreshAnimator.start()
        return refreshAnimator
    }
}

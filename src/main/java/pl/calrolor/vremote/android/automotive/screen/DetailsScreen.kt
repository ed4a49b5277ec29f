/*
 * Shows one receiver's buttons as a car app grid. Each tile gets an icon built from the button's
 * background, or an offline colour, and its bound input state, and online tiles send a click
 * through the transceiver. Every render rebuilds the tiles, looking up each button's receiver by
 * QR code.
 */
package pl.calrolor.vremote.android.automotive.screen

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.Template
import pl.calrolor.vremote.android.automotive.utils.IconUtil
import pl.calrolor.vremote.connection.ButtonClickTransceiver
import pl.calrolor.vremote.connection.model.PushStatusChangedModel
import pl.calrolor.vremote.data.BindingStatusesManager
import pl.calrolor.vremote.data.sql.models.RealReceiver
import pl.calrolor.vremote.data.sql.models.ReceiverButton

class DetailsScreen(
    carContext: CarContext,
    val receiverName: String,
    val receivers: List<RealReceiver>,
    val buttons: List<ReceiverButton>,
    val buttonClickTransceiver: ButtonClickTransceiver,
    val bindingStatusesManager: BindingStatusesManager
) : Screen(carContext) {
    override fun onGetTemplate(): Template {
        val itemListB = ItemList.Builder()

        // This is overwritten for each button, so after the loop it holds the last button's
        // receiver status. It stays false when buttons is empty, and the header title depends on
        // it.
        var receiverOnline: Boolean = false
        buttons.forEach { button ->
            receiverOnline = getReceiverStatus(button.receiverQr)
            // Icon state code: 1 inactive, 2 active, 0 unknown. It is -1 when there is no config,
            // the input status is unbound, or the status is any other value.
            var inputStatus = -1
            val cfg = bindingStatusesManager.cfgForButton(button)
            if (cfg != null) {
                if (cfg.isInputStatusBounded) {
                    when (cfg.inputStatus) {
                        PushStatusChangedModel.InputStatus.INACTIVE -> {
                            inputStatus = 1
                        }

                        PushStatusChangedModel.InputStatus.ACTIVE -> {
                            inputStatus = 2
                        }

                        PushStatusChangedModel.InputStatus.UNKNOWN -> {
                            inputStatus = 0
                        }

                        else -> {
                            inputStatus = -1
                        }
                    }
                }
            }
            // Offline receivers get the literal key offline_color in place of the button's own
            // background.
            val backgroundColor = if (receiverOnline) button.buttonBackground else "offline_color"

            GridItem.Builder().apply {
                setTitle(button.displayTitle)
                // The raw title shows as text only when it differs from the display title. For an
                // offline receiver, the setText below replaces it with Offline.
                if(!button.title.equals(button.displayTitle)) {
                    setText(button.title)
                }
                val icon = IconUtil.getCustomButtonIcon(button.icon, backgroundColor, inputStatus, carContext)
                setImage(icon)
                // Offline tiles get no click listener, so tapping them sends nothing.
                if (!receiverOnline) {
                    setText("Offline")
                } else {
                    setOnClickListener {
                        buttonClickTransceiver.sendButtonClick(button.receiverQr, button.number, button.channelsAsString())
                    }
                }
            }.run { itemListB.addItem(build()) }
        }

        // Example: with receiverName Kitchen and the last button's receiver offline, the title
        // reads Kitchen (Offline).
        val receiverNameWithStatus = if (receiverOnline) receiverName else "$receiverName (Offline)"
        return GridTemplate.Builder()
            .setTitle(receiverNameWithStatus)
            .setHeaderAction(Action.BACK)
            .setSingleList(itemListB.build())
            .build()
    }

    /**
     * Returns the live flag of the first receiver whose QR matches. It returns false for an
     * unknown QR or an empty list, so such buttons render offline.
     */
    private fun getReceiverStatus(receiverQr : String): Boolean {
        for (i in receivers.indices) {
            if (receivers[i].qr == receiverQr) {
                return receivers[i].isLive;
            }
        }
        return false
    }
}

/*
 * Root car screen with two tabs. The Favorite tab shows every button as a grid or a list, and the
 * Tray tab lists the receivers. Each onGetTemplate call reports this screen to the tracker and
 * rebuilds every tab body from the constructor lists, then returns only the body picked by
 * activeContentId. Selecting a tab stores its content id and calls invalidate, which makes the
 * host request the template again. Tapping an online receiver in the tray creates a DetailsScreen
 * for it, reports that screen to the tracker and pushes it onto the screen stack.
 */
package pl.calrolor.vremote.android.automotive.screen

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Tab
import androidx.car.app.model.TabContents
import androidx.car.app.model.TabTemplate
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import pl.calrolor.vremote.R
import pl.calrolor.vremote.android.automotive.service.ScreenTrackerListener
import pl.calrolor.vremote.android.automotive.utils.IconUtil
import pl.calrolor.vremote.connection.ButtonClickTransceiver
import pl.calrolor.vremote.connection.model.PushStatusChangedModel
import pl.calrolor.vremote.data.BindingStatusesManager
import pl.calrolor.vremote.data.sql.models.RealReceiver
import pl.calrolor.vremote.data.sql.models.ReceiverButton

class MainScreen
    (
    carContext: CarContext,
    val receivers: List<RealReceiver>,
    val buttons: List<ReceiverButton>,
    val buttonClickTransceiver: ButtonClickTransceiver,
    val bindingStatusesManager: BindingStatusesManager,
    val screenTracker: ScreenTrackerListener,
    val gridView: Boolean = false
    ) : Screen(carContext) {

    // Content id of the tab whose contents are built. Favorite and Tray are matched explicitly,
    // and any other value falls back to the grid.
    var activeContentId = "Favorite"
    // Starts from the constructor flag but is mutable. True gives the Favorite tab a grid, false
    // gives it a list.
    var gridMode = gridView

    // Builds the grid, list and tray templates on every call although only one is returned. Each
    // button yields one grid item and one row, and each receiver yields one tray row.
    private fun getActiveTabContents(): TabContents {
        val activeGridItems = ArrayList<GridItem>()
        val activeListItems = ArrayList<Row>()

        val touch = carContext.getDrawable(R.drawable.ic_victory)!!
        touch.setTint(Color.BLUE)
        val triggered = carContext.getDrawable(R.drawable.triggered)!!

        val layers = arrayOf(touch, triggered)
        val layerDrawable = LayerDrawable(layers)
        val offs = 60
        layerDrawable.setLayerInset(1, offs, offs, 0, 0)

        val bitmap =
            Bitmap.createBitmap(layerDrawable.intrinsicWidth, layerDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            .apply {
                    val canvas = Canvas(this)
                    layerDrawable.setBounds(0, 0, canvas.width, canvas.height)
                    layerDrawable.draw(canvas)
            }


        buttons.forEach { button ->
            val receiverOnline = getReceiverStatus(button.receiverQr)

            val cfg = bindingStatusesManager.cfgForButton(button)
            // Icon state code passed to IconUtil: 1 inactive, 2 active, 0 unknown. It is -1 with
            // no config, an unbound input status or any other status.
            var inputStatus = -1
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

            // Both branches set the same image, title and listener, and only the offline branch
            // adds the Offline text. The listener checks receiverOnline, which is captured when
            // the item is built, so tapping an offline tile sends nothing.
            GridItem.Builder().apply {
                if (receiverOnline) {
                    setImage(IconUtil.getCustomButtonIcon(button.icon, backgroundColor, inputStatus, carContext), GridItem.IMAGE_TYPE_LARGE)
                    setTitle(button.displayTitle)
                    setOnClickListener {
                        if (receiverOnline)
                            buttonClickTransceiver.sendButtonClick(button.receiverQr, button.number, button.channelsAsString())
                    }

                } else {
                    setImage(IconUtil.getCustomButtonIcon(button.icon, backgroundColor, inputStatus, carContext), GridItem.IMAGE_TYPE_LARGE)
                    setTitle(button.displayTitle)
                    setOnClickListener {
                        if (receiverOnline)
                            buttonClickTransceiver.sendButtonClick(button.receiverQr, button.number, button.channelsAsString())
                    }
                    setText("Offline")
                }
            }.run { activeGridItems.add(build()) }

            // List form of the same button. The row is disabled for an offline receiver and its
            // title gains a suffix, so Gate becomes Gate (offline).
            Row.Builder().apply {
                setImage(IconUtil.getCustomButtonIcon(button.icon, backgroundColor, inputStatus, carContext), Row.IMAGE_TYPE_LARGE)
                setEnabled(receiverOnline)
                setBrowsable(false)
                setOnClickListener {
                    if (receiverOnline)
                        buttonClickTransceiver.sendButtonClick(button.receiverQr, button.number, button.channelsAsString())
                }
                if (receiverOnline) {
                    setTitle("${button.displayTitle}")
                } else {
                    setTitle("${button.displayTitle} (offline)")
                }
            }.run { activeListItems.add(build()) }
        }

        // Grid and list each hold every button in the order of the buttons list.
        val gridTemplate =
            GridTemplate.Builder().setSingleList(ItemList.Builder().apply { activeGridItems.forEach { addItem(it) } }
                .build()).build()

        val listTemplate =
            ListTemplate.Builder().setSingleList(ItemList.Builder().apply { activeListItems.forEach { addItem(it) } }
                .build()).build()


        val trayListItems = ArrayList<Row>()
        // One tray row per receiver, titled with name and serial number, e.g. Garage (12345), and
        // marked with an online or offline status icon.
        receivers.forEach { receiver ->
            var receiverOnline = false
            val carIcon : CarIcon
            if (receiver.isLive) {
                carIcon = CarIcon.Builder(IconCompat.createWithResource(carContext, R.drawable.status_online)).build()
                receiverOnline = true
            } else {
                carIcon = CarIcon.Builder(IconCompat.createWithResource(carContext, R.drawable.status_offline)).build()
            }

            Row.Builder().apply {
                setImage(carIcon)
                setBrowsable(true)
                setTitle("${receiver.name} (${receiver.serialNumber})")
                // Offline receivers' rows are disabled, so only live receivers open a details
                // screen.
                setEnabled(receiverOnline)
                // The details screen receives the full receivers list so it can resolve its
                // buttons' status by QR. The tracker hears about the new screen before it is
                // pushed.
                setOnClickListener {
                    DetailsScreen(carContext, receiver.name, receivers, receiver.buttons, buttonClickTransceiver, bindingStatusesManager)
                        .also {
                            screenTracker.onScreenChanged(it)
                        }
                        .run { screenManager.push(this) }
                }
            }.run { trayListItems.add(build()) }
        }
        val trayTemplate =
            ListTemplate.Builder().setSingleList(ItemList.Builder().apply { trayListItems.forEach { addItem(it) } }
                .build()).build()



        // Tray maps to the receiver list. Favorite maps to the grid or the list according to
        // gridMode.
        return if (activeContentId == "Favorite") {
            if(gridMode) {
                TabContents.Builder(gridTemplate).build()
            }
            else{
                TabContents.Builder(listTemplate).build()
            }

        } else if (activeContentId == "Tray") {
            TabContents.Builder(trayTemplate).build()
        } else {
            TabContents.Builder(gridTemplate).build() // domyślnie kafelki
        }
    }

    override fun onGetTemplate(): Template {
        // notify the tracker that this screen is being shown
        screenTracker.onScreenChanged(this)

        // These content ids must equal the strings compared in getActiveTabContents and stored in
        // activeContentId.
        val favoriteTab = Tab.Builder()
            .setTitle(carContext.getString(R.string.favorite))
            .setContentId("Favorite")
            .setIcon(
                CarIcon.Builder(
                    IconCompat.createWithResource(
                        carContext,
                        R.drawable.baseline_favorite_border_24
                    )
                ).build()
            )
            .build()

        val trayTab = Tab.Builder()
            .setTitle(carContext.getString(R.string.zasobnik))
            .setContentId("Tray")
            .setIcon(
                CarIcon.Builder(
                    IconCompat.createWithResource(
                        carContext,
                        R.drawable.baseline_inbox_24
                    )
                ).build()
            )
            .build()

        // A tab switch stores the new id and invalidates, so the next onGetTemplate builds that
        // tab's contents. The final setActiveTabContentId passes activeContentId, so the
        // highlighted tab matches those contents.
        return TabTemplate.Builder(object : TabTemplate.TabCallback {
            override fun onTabSelected(tabContentId: String) {
                activeContentId = tabContentId
                invalidate()
            }
        })
            .addTab(favoriteTab)
            .addTab(trayTab)
            .setActiveTabContentId("Favorite")
            .setTabContents(getActiveTabContents())
            .setHeaderAction(Action.APP_ICON)
            .setActiveTabContentId(activeContentId)
            .build()
    }

    // Returns the live flag of the first receiver whose QR matches, scanning in list order. It
    // returns false for an unknown QR or an empty list, so such buttons render as offline.
    private fun getReceiverStatus(receiverQr : String): Boolean {
        for (i in receivers.indices) {
            if (receivers[i].qr == receiverQr) {
                return receivers[i].isLive;
            }
        }
        return false
    }
}

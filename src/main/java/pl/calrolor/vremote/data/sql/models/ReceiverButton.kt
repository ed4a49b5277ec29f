/*
 * Models a stored button for a receiver, built from a ReceiverButtonApiModel and edited only
 * through copies. create maps the API model into a button with the REMOTE icon, BLACK background
 * and CLICK trigger, and turns each API channel into a ButtonChannel tagged with the API number
 * and the receiver's QR. The edit methods take the look from ButtonComposerData, keeping the
 * current value for each field that is null. Kotlin's copy is shallow, so a copy shares the
 * channels list with its source unless channels is passed explicitly, as updateByRemoteButton
 * does.
 */
package pl.calrolor.vremote.data.sql.models

import pl.calrolor.vremote.android.composer.ButtonComposer
import pl.calrolor.vremote.connection.model.ReceiverButtonApiModel
import pl.calrolor.vremote.data.model.ReceiverButtonHelper

/**
 * Every create path sets id to 0, and the single-model create leaves receiverInternalId,
 * dashboardId, widgetLastClickTimestamp and widgetId at -1.
 */
data class ReceiverButton(
        val id: Long = 0,
        val receiverInternalId: Long = -1,
        val title: String,
        val displayTitle: String,
        val number: String,
        val icon: String,
        val receiverQr: String,
        val receiverSerial: Int,
        val buttonBackground: String,
        val buttonTrigger: String,
        val dashboardId: Int = -1,
        val isWidget: Boolean = false,
        val widgetLastClickTimestamp: Long = -1,
        val widgetId: Int = -1,
        val isAndroidAuto: Boolean = false,
        val channels: MutableList<ButtonChannel> = mutableListOf()
) {
    // Builds a button that starts with an empty channel list
    constructor(
            id: Long,
            receiverInternalId: Long,
            title: String,
            displayTitle: String,
            number: String,
            icon: String,
            receiverQr: String,
            receiverSerial: Int,
            buttonBackground: String,
            buttonTrigger: String,
            dashboardId: Int,
            isWidget: Boolean,
            widgetLastClickTimestamp: Long,
            widgetId: Int,
            isAndroidAuto: Boolean
    ) : this(
            id,
            receiverInternalId,
            title,
            displayTitle,
            number,
            icon,
            receiverQr,
            receiverSerial,
            buttonBackground,
            buttonTrigger,
            dashboardId,
            isWidget,
            widgetLastClickTimestamp,
            widgetId,
            isAndroidAuto,
            mutableListOf()
    )

    /**
     * Only dashboardId changes, and the result shares this button's channel list.
     */
    fun updateDashboardId(dashboard: UserDashboard): ReceiverButton = copy(dashboardId = dashboard.id)

    /**
     * Channels 3 and 7 give "3,7", and an empty list gives an empty string.
     */
    fun channelsAsString(): String {
        return channels.joinToString(",") { it.channel.toString() }
    }

    /**
     * Holds exactly when there are no channels, so create makes a signalization button from an API
     * model with an empty channel list.
     */
    fun isSignalizationButton() = channels.isEmpty()

    /**
     * For buttons from create, number is the API number's toString. Any text that is not a plain
     * integer makes toInt throw NumberFormatException.
     */
    fun numberAsInt() = number.toInt()

    /**
     * Example: a null buttonIcon keeps the current icon, while a non-null background replaces
     * buttonBackground with its enum name. Title, number and channels are never touched here.
     */
    fun update(
            data: ButtonComposer.ButtonComposerData,
            newDisplayTitle: String,
            userDashboardId: Int? = null
    ) = copy(
            displayTitle = newDisplayTitle,
            icon = data.buttonIcon?.name ?: icon,
            buttonBackground = data.background?.name ?: buttonBackground,
            buttonTrigger = data.buttonTrigger?.name ?: buttonTrigger
    ).let {
        // A null userDashboardId keeps the current dashboardId, and 4 sets it to 4.
        userDashboardId?.let { id ->
            it.copy(dashboardId = id)
        } ?: it
    }

    /**
     * Same merge as update, but isAndroidAuto is always overwritten with androidAuto, even when
     * the composer fields are all null.
     */
    fun updateAndroidAuto(
            data: ButtonComposer.ButtonComposerData,
            newDisplayTitle: String,
            androidAuto: Boolean,
            userDashboardId: Int? = null
    ) = copy(
            displayTitle = newDisplayTitle,
            icon = data.buttonIcon?.name ?: icon,
            buttonBackground = data.background?.name ?: buttonBackground,
            buttonTrigger = data.buttonTrigger?.name ?: buttonTrigger,
            isAndroidAuto = androidAuto
    ).let {
        userDashboardId?.let { id ->
            it.copy(dashboardId = id)
        } ?: it
    }

    /**
     * The copy goes back to id 0 and is marked as a widget for widgetId. Title, number and
     * receiverSerial come from the source, and the channel list is the same object.
     */
    fun createNewForWidget(
            data: ButtonComposer.ButtonComposerData,
            newDisplayTitle: String,
            receiverQr: String,
            widgetId: Int
    ) = copy(
            id = 0,
            displayTitle = newDisplayTitle,
            icon = data.buttonIcon?.name ?: icon,
            receiverQr = receiverQr,
            buttonBackground = data.background?.name ?: buttonBackground,
            buttonTrigger = data.buttonTrigger?.name ?: buttonTrigger,
            isWidget = true,
            widgetId = widgetId
    )

    /**
     * Gives channel numbers in list order, and an empty list for a signalization button.
     */
    fun channelsAsIntList() = channels.map {
        it.channel
    }

    /**
     * An API model with an empty description and number 5 gives title "5". displayTitle keeps the
     * user's label.
     */
    fun updateTitle(receiverButtonApiModel: ReceiverButtonApiModel) = if (receiverButtonApiModel.description.isEmpty()) {
        copy(title = receiverButtonApiModel.number.toString())
    } else {
        copy(title = receiverButtonApiModel.description)
    }

    fun updateByRemoteButton(fromApi: ReceiverButtonApiModel): ReceiverButton {
        // Each API channel becomes a ButtonChannel carrying the API number and this button's
        // receiverQr, not a QR from the API model.
        val channels = fromApi.channels.map {
            ButtonChannel(
                    channel = it,
                    number = fromApi.number,
                    receiverQr = receiverQr
            )
        }
        // Title takes the description, or the number when it is empty, as in create. The copy gets
        // a list of its own, so the source button keeps its channels.
        return updateTitle(fromApi).copy(channels = mutableListOf()).also {
            it.channels.clear()
            it.channels.addAll(channels)
        }
    }

    companion object {
        /**
         * This overload delegates to the three-argument create, then only fills in
         * receiverInternalId.
         */
        @JvmStatic
        fun create(receiverButtonApiModel: ReceiverButtonApiModel, receiverQr: String, receiverSerial: Int, receiverInternalId: Long): ReceiverButton {
            return create(receiverButtonApiModel, receiverQr, receiverSerial)
                .copy(receiverInternalId = receiverInternalId)
        }

        @JvmStatic
        fun create(receiverButtonApiModel: ReceiverButtonApiModel, receiverQr: String, receiverSerial: Int): ReceiverButton {
            // title and displayTitle start equal, so a later user rename of displayTitle leaves
            // the API-derived title intact.
            val titles = if (receiverButtonApiModel.description.isEmpty()) {
                Pair(receiverButtonApiModel.number.toString(), receiverButtonApiModel.number.toString())
            } else {
                Pair(receiverButtonApiModel.description, receiverButtonApiModel.description)
            }
            val channels = receiverButtonApiModel.channels.map {
                ButtonChannel(
                        channel = it,
                        number = receiverButtonApiModel.number,
                        receiverQr = receiverQr
                )
            }
            // Fields left out take their constructor defaults, for example isWidget false and
            // dashboardId -1.
            return ReceiverButton(
                    id = 0,
                    title = titles.first,
                    displayTitle = titles.second,
                    number = receiverButtonApiModel.number.toString(),
                    icon = ReceiverButtonHelper.ButtonIcon.REMOTE.name,
                    receiverQr = receiverQr,
                    receiverSerial = receiverSerial,
                    buttonBackground = ReceiverButtonHelper.ButtonBackground.BLACK.name,
                    buttonTrigger = ReceiverButtonHelper.ButtonTrigger.CLICK.name
            ).also {
                it.channels.clear()
                it.channels.addAll(channels)
            }
        }

        @JvmStatic
        fun createAll(buttons: List<ReceiverButtonApiModel>, receiverQr: String, receiverSerial: Int): List<ReceiverButton> {
            // Builds one button per API model in input order, and an empty input gives an empty
            // list.
            return buttons.map {
                create(it, receiverQr, receiverSerial)
            }
        }

        @JvmStatic
        fun update(buttonShort: ReceiverButton, buttons: List<ReceiverButton>): List<ReceiverButton> {
            // Copies buttonShort's display title, icon, background, trigger and Android Auto flag
            // onto every button. Each button keeps its own title, number, channels, dashboard and
            // widget fields.
            return buttons.map { button ->
                button.copy(
                        displayTitle = buttonShort.displayTitle,
                        icon = buttonShort.icon,
                        buttonBackground = buttonShort.buttonBackground,
                        buttonTrigger = buttonShort.buttonTrigger,
                        isAndroidAuto = buttonShort.isAndroidAuto
                )
            }
        }
    }

}

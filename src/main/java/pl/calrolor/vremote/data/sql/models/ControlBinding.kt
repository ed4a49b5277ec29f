/*
 * Room entity for a button's binding to a receiver, built from an API response by createFromApi.
 */
package pl.calrolor.vremote.data.sql.models

import androidx.room.Entity
import pl.calrolor.vremote.connection.model.ControlBindingResponseModel
import pl.calrolor.vremote.connection.model.ReceiverName

/**
 * The composite key allows the same button id once per receiver QR, and a second row with both
 * values equal collides.
 */
@Entity(primaryKeys = ["buttonId", "receiverQr"])
data class ControlBinding(
    val buttonId: Int,
    val buttonNumber: Int,
    val buttonDesc: String,
    val receiverQr: String,
    val isInputStatusBound: Boolean
) {
    companion object {
        fun createFromApi(
            apiModel: ControlBindingResponseModel,
            receiverName: ReceiverName
        ): List<ControlBinding> {
            // Every row takes receiverName.qr rather than a QR from the response, and an empty
            // bindings list yields an empty list.
            return apiModel.bindings.map { model ->
                ControlBinding(
                    model.buttonId,
                    model.buttonNumber,
                    model.buttonDesc,
                    receiverName.qr,
                    model.isInputStatusBound
                )
            }
        }
    }
}

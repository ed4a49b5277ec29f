/*
 * Produces a device identifier of exactly 16 characters from the Android secure ANDROID_ID setting
 * by padding or truncating it through fixLength. The context must be assigned before deviceId is
 * read.
 */
package pl.calrolor.vremote.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

open class DeviceUtil {
    companion object {
        const val REQUIRED_LENGTH = 16
    }

    lateinit var context: Context

    /**
     * Recomputed on every read; for example, a 15-character id becomes "0" followed by that id.
     */
    val deviceId: String
        get() {
            val androidId = androidId()
            return fixLength(REQUIRED_LENGTH, androidId)
        }

    // Left-pads with zeros or truncates so the result has exactly requiredLength characters.
    fun fixLength(requiredLength: Int, androidId: String?): String {
        // A null id becomes sixteen zeros when requiredLength is 16.
        var fixedAndroidId = androidId ?: ""
        val diff = requiredLength - fixedAndroidId.length
        if (diff > 0) {
            val prefix = StringBuilder()
            for (i in 0 until diff) {
                prefix.append("0")
            }
            prefix.append(fixedAndroidId)
            fixedAndroidId = prefix.toString()
            prefix.setLength(0)
        } else if (diff < 0) {
            // Keeps the leading characters; for example, 20 characters with 16 required drops the
            // last 4.
            fixedAndroidId = fixedAndroidId.substring(0, requiredLength)
        }
        return fixedAndroidId
    }

    @SuppressLint("HardwareIds")
    private fun androidId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}

/*
 * Builds a CarIcon for a custom button by drawing up to three stacked drawables into a bitmap: a
 * tinted background, a glyph chosen by iconId, and an optional status badge. The single companion
 * method resolves both the glyph and the tint from case-insensitive name lookups with fallbacks.
 * It then pads the glyph according to its shape and renders the LayerDrawable onto an ARGB_8888
 * canvas. Every call loads its drawables through the given CarContext and builds a new icon.
 */
package pl.calrolor.vremote.android.automotive.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.car.app.CarContext
import androidx.car.app.model.CarIcon
import androidx.core.graphics.drawable.IconCompat
import java.util.Locale
import pl.calrolor.vremote.R

class IconUtil {

    companion object {
        fun getCustomButtonIcon(
            iconId: String,
            iconColor: String,
            status: Int,
            carContext: CarContext,
        ): CarIcon {

                // Make resource lowercase
                val lowercaseResourceName = iconId.lowercase(Locale.ROOT)

                // Ids not listed here fall through to the launcher icon, so an unknown id still
                // yields a glyph; the later !! fails only if getDrawable itself returns null.
                val iconDrawable =
                    when (lowercaseResourceName) {
                        "klimatyzacja" -> carContext.getDrawable(R.drawable.ic_klimatyzacja)
                        "close1" -> carContext.getDrawable(R.drawable.ic_close1)
                        "close2" -> carContext.getDrawable(R.drawable.ic_close2)
                        "furtka" -> carContext.getDrawable(R.drawable.ic_furtka)
                        "garage" -> carContext.getDrawable(R.drawable.ic_garage_1)
                        "gate_1" -> carContext.getDrawable(R.drawable.ic_gate_1)
                        "gate_2" -> carContext.getDrawable(R.drawable.ic_gate_2)
                        "gate_3" -> carContext.getDrawable(R.drawable.ic_gate_3)
                        "krople" -> carContext.getDrawable(R.drawable.ic_krople)
                        "remote" -> carContext.getDrawable(R.drawable.ic_remote_1)
                        "silnik" -> carContext.getDrawable(R.drawable.ic_silnik)
                        "window" -> carContext.getDrawable(R.drawable.ic_window_1)
                        "konewka" -> carContext.getDrawable(R.drawable.ic_konewka)
                        "barrier" -> carContext.getDrawable(R.drawable.ic_barrier_1)
                        "blokada" -> carContext.getDrawable(R.drawable.ic_blokada)
                        "bell" -> carContext.getDrawable(R.drawable.ic_bell_1)
                        "gear" -> carContext.getDrawable(R.drawable.ic_gears_1)
                        "kawa" -> carContext.getDrawable(R.drawable.ic_kawa)
                        "play" -> carContext.getDrawable(R.drawable.ic_play_1)
                        "blind" -> carContext.getDrawable(R.drawable.ic_blind_1)
                        "drzwi" -> carContext.getDrawable(R.drawable.ic_drzwi)
                        "house" -> carContext.getDrawable(R.drawable.ic_house_1)
                        "kwiat" -> carContext.getDrawable(R.drawable.ic_kwiat)
                        "light" -> carContext.getDrawable(R.drawable.ic_light_1)
                        "open1" -> carContext.getDrawable(R.drawable.ic_open1)
                        "open2" -> carContext.getDrawable(R.drawable.ic_open2)
                        "uwaga" -> carContext.getDrawable(R.drawable.ic_uwaga)
                        "valve" -> carContext.getDrawable(R.drawable.ic_valve_1)
                        "temperatura" -> carContext.getDrawable(R.drawable.ic_temperatura)
                        "wentylator" -> carContext.getDrawable(R.drawable.ic_wentylator)
                        else -> carContext.getDrawable(R.drawable.ic_launcher)
                    }

                // This is layer 0, which gets no inset and so fills the whole bitmap; the !!
                // throws if the resource cannot be loaded.
                val drawable = carContext.getDrawable(R.drawable.clean_background_r)!!

                // Color names are lowercased with Locale.ROOT, like iconId, so "Blue" and "BLUE"
                // both select button_blue. Any unlisted name tints the background plain gray
                // instead of failing.
                when (iconColor.lowercase(Locale.ROOT)) {
                    "purple" -> {
                        drawable.setTint(carContext.getColor(R.color.button_purple))
                    }

                    "pink" -> {
                        drawable.setTint(carContext.getColor(R.color.button_pink))
                    }

                    "black" -> {
                        drawable.setTint(carContext.getColor(R.color.button_black))
                    }

                    "green" -> {
                        drawable.setTint(carContext.getColor(R.color.button_light_green))
                    }

                    "green_dark" -> {
                        drawable.setTint(carContext.getColor(R.color.button_light_green_dark))
                    }

                    "orange" -> {
                        drawable.setTint(carContext.getColor(R.color.button_orange))
                    }
                    "blue" -> {
                        drawable.setTint(carContext.getColor(R.color.button_blue))
                    }
                    "blue_dark" -> {
                        drawable.setTint(carContext.getColor(R.color.button_blue_dark))
                    }
                    "red" -> {
                        drawable.setTint(carContext.getColor(R.color.button_red))
                    }

                    "red_dark" -> {
                        drawable.setTint(carContext.getColor(R.color.button_red_dark))
                    }

                    "orange_dark" -> {
                        drawable.setTint(carContext.getColor(R.color.button_orange_dark))
                    }

                    "yellow" -> {
                        drawable.setTint(carContext.getColor(R.color.button_yellow))
                    }

                    "yellow_dark" -> {
                        drawable.setTint(carContext.getColor(R.color.button_yellow_dark))
                    }

                    "purple_dark" -> {
                        drawable.setTint(carContext.getColor(R.color.button_purple_dark))
                    }
                    else -> drawable.setTint(Color.GRAY)
                }

                // Only the axis with the larger intrinsic extent gets half the size difference.
                // For a 48x24 glyph insetX becomes 12 and insetY stays 0. A square glyph takes the
                // else branch, and both stay 0.
                var insetX = 0
                var insetY = 0
                if (iconDrawable!!.intrinsicWidth > iconDrawable.intrinsicHeight) {
                    insetX = (iconDrawable.intrinsicWidth - iconDrawable.intrinsicHeight) / 2
                } else {
                    insetY = (iconDrawable.intrinsicHeight - iconDrawable.intrinsicWidth) / 2
                }

                // A fixed 20 pixel margin goes on every side, so the 48x24 example ends with
                // insetX 32 and insetY 20.
                insetX += 20
                insetY += 20

                // The larger side difference is applied to the opposite edges to keep the icon's aspect ratio
                val layerDrawable:LayerDrawable
                // Any status of 0 or above adds a badge. 2 and 1 pick their own drawables, while 0
                // and every larger value share the unknown one; negative values leave the badge
                // out.
                if (status >= 0) {
                    val statusIcon = when (status) {
                        2 -> carContext.getDrawable(R.drawable.triggered)
                        1 -> carContext.getDrawable(R.drawable.not_triggered)
                        0 -> carContext.getDrawable(R.drawable.unknown)
                        else -> carContext.getDrawable(R.drawable.unknown)
                    }

                    val layers =
                        arrayOf<Drawable>(drawable, iconDrawable, statusIcon!!)
                    layerDrawable = LayerDrawable(layers)
                    // setLayerInset takes left, top, right, bottom, so insetY pads the left and
                    // right edges and insetX pads top and bottom. The 48x24 glyph gets 20 on the
                    // sides and 32 above and below.
                    layerDrawable.setLayerInset(1, insetY, insetX, insetY, insetX)
                    // The badge stays in the top-left corner, because its bounds end 150 pixels
                    // short of the bitmap's right and bottom edges.
                    layerDrawable.setLayerInset(2, 0, 0, 150, 150)
                } else {
                    val layers =
                        arrayOf<Drawable>(drawable, iconDrawable)
                    layerDrawable = LayerDrawable(layers)
                    layerDrawable.setLayerInset(1, insetY, insetX, insetY, insetX)
                }

                // A LayerDrawable's intrinsic size includes each layer's insets, so padding can
                // make the bitmap larger than the background alone. createBitmap needs both sizes
                // positive, so the layers must report real intrinsic sizes.
                val bitmap = Bitmap.createBitmap(layerDrawable.intrinsicWidth, layerDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // Bounds must be set before draw, or the drawable paints nothing. Stretching them
                // to the canvas lays out every layer with its insets.
                layerDrawable.setBounds(0, 0, canvas.width, canvas.height)
                layerDrawable.draw(canvas)
                // Only the rendered bitmap is wrapped; the drawables are not kept in the icon.
                return CarIcon.Builder(IconCompat.createWithBitmap(bitmap)).build()
        }
    }
}

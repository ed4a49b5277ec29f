/*
 * Callback a screen uses to report that it is now current.
 */
package pl.calrolor.vremote.android.automotive.service

import androidx.car.app.Screen

interface ScreenTrackerListener {
    fun onScreenChanged(screen: Screen)
}

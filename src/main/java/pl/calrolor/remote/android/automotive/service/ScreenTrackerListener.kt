/*
 * Declares the callback a session implements to learn which car screen is now shown.
 */
package pl.calrolor.remote.android.automotive.service

import androidx.car.app.Screen

interface ScreenTrackerListener {
    fun onScreenChanged(screen: Screen)
}

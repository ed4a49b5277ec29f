/*
 * Lazy delegates that read a typed intent extra on first access and fall back to a default.
 */
package pl.calrolor.vremote.util

import android.app.Activity

inline fun <reified T : Any> Activity.extra(key: String, default: T? = null) = lazy {
    val value = intent?.extras?.get(key)
    if (value is T) value else default
}

inline fun <reified T : Any> Activity.extraNotNull(key: String, default: T? = null) = lazy {
    val value = intent?.extras?.get(key)
    // requireNotNull throws IllegalArgumentException with the key as its message.
    requireNotNull(if (value is T) value else default) { key }
}

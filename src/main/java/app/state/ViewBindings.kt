package app.state

import android.view.View

/** The enabled look of a view: half transparent while disabled. */
object ViewBindings {
    fun applyEnabledState(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // The view is disabled and dimmed together. 0.5f is half opacity, and 1f restores full
        // opacity.
        view.alpha = if (enabled) 1f else 0.5f
    }
}

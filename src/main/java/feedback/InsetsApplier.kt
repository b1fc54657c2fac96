/*
 * Serves two roles chosen by one integer kind. As a Firebase ComponentFactory, create hands the
 * container to TransportRegistrar when kind is 2 and to FirebaseInstallationsRegistrar otherwise.
 * As a window inset listener, it pads the given view. Kinds 5, 6, 8 and 10 take only the top value
 * from mask 1 and keep the view's bottom padding. Every other kind, including 2, 9 and unlisted
 * values, takes top and bottom from mask 7. Left and right padding are always kept. The same kind
 * therefore fixes both the registrar and the padding style, so changing one branch's numbering
 * affects both methods.
 */
package feedback

import android.view.View
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory

public class InsetsApplier(asList : Int) : OnApplyWindowInsetsListener, ComponentFactory<Any?> {

    /**
     * Read by both create and onApplyWindowInsets, and never changed after construction.
     */
    val kind = asList

    override fun create(container : ComponentContainer): Any? {
        // Any kind other than 2, including negative values, takes the installations branch.
        return if (this.kind != 2) FirebaseInstallationsRegistrar.a(container) else TransportRegistrar.a(container)
    }

    // Kinds using mask 7 pad top and bottom; kinds using mask 1 pad only the top.
    override fun onApplyWindowInsets(view : View, insets : WindowInsetsCompat): WindowInsetsCompat {
        when (this.kind) {
            0 -> {
                val bars = insets.getInsets(7)
                // Padding is set, not added, so repeated inset dispatches give the same result;
                // example: bars top 63, bottom 42 on a view padded 16 all round gives left 16, top
                // 63, right 16, bottom 42.
                view.setPadding(
                    view.getPaddingLeft(),
                    bars.top,
                    view.getPaddingRight(),
                    bars.bottom,
                )
                // The insets are returned unchanged, so the padding is this listener's only
                // effect.
                return insets
            }
            1 -> {
                val bars = insets.getInsets(7)
                view.setPadding(
                    view.getPaddingLeft(),
                    bars.top,
                    view.getPaddingRight(),
                    bars.bottom,
                )
                return insets
            }
            3 -> {
                val bars = insets.getInsets(7)
                view.setPadding(
                    view.getPaddingLeft(),
                    bars.top,
                    view.getPaddingRight(),
                    bars.bottom,
                )
                return insets
            }
            4 -> {
                val bars = insets.getInsets(7)
                view.setPadding(
                    view.getPaddingLeft(),
                    bars.top,
                    view.getPaddingRight(),
                    bars.bottom,
                )
                return insets
            }
            5 -> {
                // Example: a mask-1 top of 63 on a view padded 16 gives top 63 while the bottom
                // stays 16.
                val top = insets.getInsets(1).top
                view.setPadding(
                    view.getPaddingLeft(),
                    top,
                    view.getPaddingRight(),
                    view.getPaddingBottom(),
                )
                return insets
            }
            6 -> {
                val top = insets.getInsets(1).top
                view.setPadding(
                    view.getPaddingLeft(),
                    top,
                    view.getPaddingRight(),
                    view.getPaddingBottom(),
                )
                return insets
            }
            7 -> {
                val bars = insets.getInsets(7)
                view.setPadding(
                    view.getPaddingLeft(),
                    bars.top,
                    view.getPaddingRight(),
                    bars.bottom,
                )
                return insets
            }
            8 -> {
                val top = insets.getInsets(1).top
                view.setPadding(
                    view.getPaddingLeft(),
                    top,
                    view.getPaddingRight(),
                    view.getPaddingBottom(),
                )
                return insets
            }
            10 -> {
                val top = insets.getInsets(1).top
                view.setPadding(
                    view.getPaddingLeft(),
                    top,
                    view.getPaddingRight(),
                    view.getPaddingBottom(),
                )
                return insets
            }
            else -> {
                // Catches kinds 2, 9 and any value not listed above, applying the top-and-bottom
                // padding.
                val bars = insets.getInsets(7)
                view.setPadding(
                    view.getPaddingLeft(),
                    bars.top,
                    view.getPaddingRight(),
                    bars.bottom,
                )
                return insets
            }
        }
    }
}

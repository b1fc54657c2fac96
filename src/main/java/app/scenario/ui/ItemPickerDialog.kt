/*
 * Shows a dialog that lists strings in a RecyclerView, with the item listener passed to
 * PointListAdapter. A close icon dismisses the dialog, and the window is sized to 80% of the
 * screen width.
 */
package app.scenario.ui

import android.app.Dialog
import android.content.ContextWrapper
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import adapter.PointListAdapter
import com.briberix.android.autoclicker.R
import decoration.SpacingDecoration
import util.dpToPx

internal class ItemPickerDialog(
    context: ContextWrapper,
    private val items: Array<String>,
    private val itemListener: (String) -> Unit,
) : Dialog(context) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before the findViewById calls below; without a content view they find
        // nothing, and the non-null types would fail.
        setContentView(R.layout.a_list_item_dialog_layout)

        val recyclerView=findViewById<RecyclerView>(R.id.list)
        recyclerView.layoutManager=LinearLayoutManager(context)
        val adapter=PointListAdapter(items.toList(), itemListener)
        recyclerView.setAdapter(adapter)
        val color = ContextCompat.getColor(context, R.color.divider_color)
        // Rows are separated by a decoration in the divider colour, 1dp converted to pixels.
        recyclerView.addItemDecoration(
            SpacingDecoration(
                context,
                color,
                1.dpToPx().toInt()
            )
        )

        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        // Reads the default display's width; for example, 1080 px gives an 864 px wide dialog
        // whose height wraps its content.
        val metrics = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(metrics)
        val dialogWidth = (metrics.widthPixels * 0.8).toInt()

        window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Replaces the dialog's default window background with a transparent one behind the
        // layout.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}

package dialog

import android.app.Dialog
import android.content.Context

/** The app's plain dialogs: a window of the layout set on it, no title. */
open class BaseDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
    }
}

/** The VIP offer's dialog (layout bb_dialog_ad). */
class VipDialog(context: Context) : BaseDialog(context)

package app.toast

import android.content.Context
import app.common.IconToast

/** The home tab's name for the toast with an icon. */
fun showToast(context: Context, iconRes: Int, textRes: Int) = IconToast.showToast(context, iconRes, textRes)

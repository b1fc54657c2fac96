package app.toast

import android.content.Context
import app.common.ItemConverter

/** The home tab's name for the toast with an icon. */
fun showToast(context: Context, iconRes: Int, textRes: Int) = ItemConverter.showToast(context, iconRes, textRes)

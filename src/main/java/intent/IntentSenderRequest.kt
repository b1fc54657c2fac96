/*
 * Carries an IntentSender with an optional fill-in Intent, flags and a request code across a
 * Parcel. writeToParcel writes the four fields in declaration order, which reading through CREATOR
 * must follow; describeContents reports no special contents.
 */
package intent

import app.parcel.ParcelCreator

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

class IntentSenderRequest(
    val intentSender: IntentSender,
    val fillInIntent: Intent?,
    val flags: Int,
    val requestCode: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, parcelFlags: Int) {
        dest.writeParcelable(intentSender, parcelFlags)
        dest.writeParcelable(fillInIntent, parcelFlags)
        dest.writeInt(flags)
        dest.writeInt(requestCode)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> = ParcelCreator(8)
    }
}

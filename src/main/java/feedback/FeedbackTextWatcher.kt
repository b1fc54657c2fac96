/*
 * Keeps the feedback screen's enabled styling in step with its two text fields after each edit.
 * The type says which field is the other one: type 0 checks the edited text against the contact
 * field, and any other type checks it against the message field. The two change callbacks before
 * the edit are left empty, since only the final text matters.
 */
package feedback

import android.text.Editable
import android.text.TextWatcher
import com.briberix.android.autoclicker.feedback.FeedbackActivity

public class FeedbackTextWatcher(activity : FeedbackActivity, type : Int) : TextWatcher {

    val activity : FeedbackActivity = activity
    val type : Int = type

    public override fun beforeTextChanged(sequence : CharSequence?, start : Int, count : Int, after : Int) {
    }

    public override fun onTextChanged(sequence : CharSequence?, start : Int, before : Int, count : Int) {
    }

    // The state is enabled only when both feedback fields contain text.
    public override fun afterTextChanged(sources : Editable?) {

        when (type) {
            0 -> {
                // A null Editable counts as length 0, which forces the disabled state.
                val length : Int = sources?.length ?: 0
                val otherLength : Int = this.activity.mViewBinding.contactEdit.text.toString().length
                // Example: typing "a" into an empty field while the other holds "hi" gives lengths
                // 1 and 2, so true; deleting it back to 0 gives false.
                if (length > 0 && otherLength > 0) {
                    FeedbackActivity.setTextColorForState(this.activity, true)
                } else {
                    FeedbackActivity.setTextColorForState(this.activity, false)
                }
            }
            else -> {
                val length : Int = sources?.length ?: 0
                val otherLength : Int = this.activity.mViewBinding.messageEdit.text.toString().length
                if (length > 0 && otherLength > 0) {
                    FeedbackActivity.setTextColorForState(this.activity, true)
                } else {
                    FeedbackActivity.setTextColorForState(this.activity, false)
                }
            }
        }
    }
}

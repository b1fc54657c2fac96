/*
 * Re-enters a SuspendDispatcher. l saves the incoming value, marks label, then hands itself to
 * block.process with a null first argument.
 */
package app.settings;

import coroutine.SuspendDispatcher;
import d5.d_2;

public final class ResumeSuspendContinuation extends f5.c_2 {
    public Object result;
    public int label;
    public final SuspendDispatcher block;

    public ResumeSuspendContinuation(SuspendDispatcher block, d_2 continuation) {
        super(continuation);
        this.block = block;
    }

    @Override
    public final Object l(Object value) {
        result = value;
        // Sets only the sign bit of label: label 0 becomes Integer.MIN_VALUE and label 3 becomes
        // 0x80000003.
        label |= Integer.MIN_VALUE;
        return block.process(null, this);
    }
}

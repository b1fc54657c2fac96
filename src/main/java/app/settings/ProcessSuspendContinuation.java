/*
 * Re-enters a SuspendBlock. The l override stores the incoming value in result, marks label, and
 * calls block.process(null, this).
 */
package app.settings;

import app.data.SuspendBlock;
import d5.d_2;

public final class ProcessSuspendContinuation extends f5.c_2 {
    public Object result;
    public int label;
    public final SuspendBlock block;

    public ProcessSuspendContinuation(SuspendBlock block, d_2 continuation) {
        super(continuation);
        this.block = block;
    }

    @Override
    public final Object l(Object value) {
        result = value;
        // OR-ing with Integer.MIN_VALUE sets only the sign bit and keeps the lower bits, so label
        // 2 becomes 0x80000002.
        label |= Integer.MIN_VALUE;
        return block.process(null, this);
    }
}

package app.di;

import app.settings.PanelButtonsVisibility;

/**
 * Answers whether the panel visibility value it receives is non-null.
 */
public final class NonNullCheckContinuation extends f5.j implements m5.c_2 {
    public Object result;

    public NonNullCheckContinuation(int arity, d5.d_2 completion) {
        super(arity, completion);
    }

    /**
     * Builds a new instance each time and leaves this one's result untouched.
     */
    @Override
    public final d5.d_2 a(d5.d_2 completion, Object result) {
        NonNullCheckContinuation continuation = new NonNullCheckContinuation(2, completion);
        continuation.result = result;
        return continuation;
    }

    /**
     * p1 must be a PanelButtonsVisibility and p2 the completion, or these casts fail.
     */
    @Override
    public final Object g(Object p1, Object p2) {
        PanelButtonsVisibility visibility = (PanelButtonsVisibility) p1;
        return ((NonNullCheckContinuation) a((d5.d_2) p2, visibility)).l(Z4.y_2.a);
    }

    @Override
    public final Object l(Object result) {
        Z4.a_2.d(result);
        return (PanelButtonsVisibility) this.result != null;
    }
}

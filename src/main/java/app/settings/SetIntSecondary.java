package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Stores the captured int under SECONDARY_INT. The receiver must be a MutablePreferences, or the
 * cast below throws.
 */
public final class SetIntSecondary extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final int value;

   public SetIntSecondary(int value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      SetIntSecondary lambda = new SetIntSecondary(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   /**
    * The body runs at once. Its return value is dropped, and INSTANCE is always returned.
    */
   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetIntSecondary)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failure thrown here stops the run before SECONDARY_INT is touched.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.SECONDARY_INT, new Integer(this.value));
      return CoroutineResult.INSTANCE;
   }
}

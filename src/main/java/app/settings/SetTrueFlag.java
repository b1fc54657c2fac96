package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Always sets TRUE_FLAG to true. It never clears it, so another writer must do that.
 */
public final class SetTrueFlag extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;

   public SetTrueFlag(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // Copies always use arity 2, matching invoke's two parameters.
      SetTrueFlag lambda = new SetTrueFlag(2, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetTrueFlag)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, TRUE_FLAG is not written.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.TRUE_FLAG, Boolean.TRUE);
      return CoroutineResult.INSTANCE;
   }
}

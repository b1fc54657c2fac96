package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Records the wall-clock time, in milliseconds since the epoch, under TIMESTAMP.
 */
public final class SaveTimestamp extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;

   public SaveTimestamp(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // Arity is always 2 here, whatever value the template was built with.
      SaveTimestamp lambda = new SaveTimestamp(2, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SaveTimestamp)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.TIMESTAMP, new Long(System.currentTimeMillis()));
      return CoroutineResult.INSTANCE;
   }
}

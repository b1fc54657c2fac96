package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Always writes true to BOOLEAN_TRUE. It takes no input, so running it again leaves the same
 * state.
 */
public final class SetBooleanTrue extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;

   public SetBooleanTrue(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // The arity passed to this constructor is ignored here; copies always use 2.
      SetBooleanTrue lambda = new SetBooleanTrue(2, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetBooleanTrue)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, BOOLEAN_TRUE is left as it was.
      CoroutineSupport.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(PreferenceKeys.BOOLEAN_TRUE, Boolean.TRUE);
      return CoroutineResult.INSTANCE;
   }
}

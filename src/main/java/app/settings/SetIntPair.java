package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;

/**
 * Writes two ints to separate keys in one run, against the same preferences instance.
 */
public final class SetIntPair extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final int first;
   public final int second;

   public SetIntPair(int first, int second, Continuation completion) {
      super(2, completion);
      this.first = first;
      this.second = second;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // Both captured values are carried into the new instance together, so the pair stays
      // matched.
      SetIntPair lambda = new SetIntPair(this.first, this.second, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetIntPair)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSupport.throwOnFailure(result);
      MutablePreferences prefs = (MutablePreferences)this.preferences;
      // PAIR_FIRST is set before PAIR_SECOND. If the second set throws, the first has already been
      // applied to prefs.
      prefs.set(PreferenceKeys.PAIR_FIRST, new Integer(this.first));
      prefs.set(PreferenceKeys.PAIR_SECOND, new Integer(this.second));
      return CoroutineResult.INSTANCE;
   }
}

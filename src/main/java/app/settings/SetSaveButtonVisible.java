package app.settings;

import datastore.MutablePreferences;
import coroutines.Continuation;
import lambdas.SuspendLambda;
import functions.SuspendFunction2;
import runtime.CoroutineResult;
import runtime.CoroutineSupport;
import logging.LogUtils;

/**
 * Logs, then stores the captured boolean under SAVE_BUTTON_VISIBLE. The log is emitted on every
 * run, whatever the value.
 */
public final class SetSaveButtonVisible extends SuspendLambda implements SuspendFunction2 {
   public Object preferences;
   public final boolean value;

   public SetSaveButtonVisible(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Continuation completion, Object preferences) {
      // Each run copies the captured flag and holds its own receiver.
      SetSaveButtonVisible lambda = new SetSaveButtonVisible(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetSaveButtonVisible)this.create((Continuation)completion, receiver)).invokeSuspend(CoroutineResult.INSTANCE);
      return CoroutineResult.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, neither the log line nor the write happens.
      CoroutineSupport.throwOnFailure(result);
      MutablePreferences prefs = (MutablePreferences)this.preferences;
      // Logged before the write, so a later failure in set still leaves this entry behind.
      LogUtils.log("gggl", "setSaveBtnVisibility11111111");
      prefs.set(PreferenceKeys.SAVE_BUTTON_VISIBLE, this.value);
      return CoroutineResult.INSTANCE;
   }
}

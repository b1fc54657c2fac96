/*
 * Sets the save button's visibility flag: invoke has create bind a copy holding the captured
 * boolean to the preferences receiver, and that copy's invokeSuspend logs a fixed message and then
 * writes the flag.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import app.util.LogUtils;

/**
 * Logs, then stores the captured boolean under saveBtnVisibilityKey. The log is emitted on every
 * run, whatever the value.
 */
public final class SetSaveButtonVisible extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   public final boolean value;

   public SetSaveButtonVisible(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      SetSaveButtonVisible lambda = new SetSaveButtonVisible(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetSaveButtonVisible)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // The cast comes before the log call, so a receiver of the wrong type fails before anything
      // is logged.
      MutablePreferences prefs = (MutablePreferences)this.preferences;
      // The message text is constant and does not include the value; since it precedes set, it is
      // logged even when that write throws.
      LogUtils.log("gggl", "setSaveBtnVisibility11111111");
      prefs.set(SettingKeys.saveBtnVisibilityKey, this.value);
      return Unit.INSTANCE;
   }
}

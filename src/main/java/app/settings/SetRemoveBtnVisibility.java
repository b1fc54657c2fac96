/*
 * Sets the remove button's visibility flag in a preferences receiver; invoke gets a copy from
 * create bound to that receiver and carrying the captured boolean, then runs its invokeSuspend.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Stores the captured boolean under removeBtnVisibilityKey. The receiver must be a MutablePreferences, or the
 * cast throws.
 */
public final class SetRemoveBtnVisibility extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Null until create sets it; invokeSuspend needs it set, so runs must go through create.
    */
   public Object preferences;
   public final boolean value;

   public SetRemoveBtnVisibility(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      // The fresh instance, not this one, receives the receiver, which keeps this instance
      // reusable for later invokes.
      SetRemoveBtnVisibility lambda = new SetRemoveBtnVisibility(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetRemoveBtnVisibility)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A thrown failure here skips the write to removeBtnVisibilityKey.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.removeBtnVisibilityKey, this.value);
      return Unit.INSTANCE;
   }
}

/*
 * Sets the add button's visibility flag in a preferences receiver: create copies the captured
 * boolean into a new instance bound to that receiver, invoke runs it, and invokeSuspend writes it.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Stores the captured boolean under addBtnVisibilityKey in the receiver preferences.
 */
public final class SetAddBtnVisibility extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   /**
    * Fixed at construction; each copy from create carries the same value, so one instance can be
    * applied to many receivers.
    */
   public final boolean value;

   public SetAddBtnVisibility(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      SetAddBtnVisibility lambda = new SetAddBtnVisibility(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetAddBtnVisibility)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      // The result of invokeSuspend is dropped; Unit is returned whichever value was written.
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, addBtnVisibilityKey keeps its old value.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.addBtnVisibilityKey, this.value);
      return Unit.INSTANCE;
   }
}

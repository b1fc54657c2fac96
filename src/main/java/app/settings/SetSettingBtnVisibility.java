/*
 * Sets the setting button's visibility flag in a preferences receiver; invoke builds a bound copy
 * through create and runs that copy's invokeSuspend, which writes the captured boolean.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Stores the captured boolean under settingBtnVisibilityKey. Only that key is changed in the receiver preferences.
 */
public final class SetSettingBtnVisibility extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   /**
    * Captured once in the constructor and passed on by create, so it cannot change between copies.
    */
   public final boolean value;

   public SetSettingBtnVisibility(boolean value, Continuation completion) {
      // Arity 2 covers the receiver and the continuation passed to create.
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      SetSettingBtnVisibility lambda = new SetSettingBtnVisibility(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetSettingBtnVisibility)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A thrown failure here leaves settingBtnVisibilityKey as it was.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.settingBtnVisibilityKey, this.value);
      return Unit.INSTANCE;
   }
}

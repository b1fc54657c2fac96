/*
 * Writes the simple-icon button's visibility flag: create pairs the captured boolean with the
 * preferences receiver in a new instance, and invoke runs that instance's invokeSuspend.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Stores the captured boolean under simpleIconBtnVisibilityKey. The receiver must be a MutablePreferences.
 */
public final class SetSimpleIconBtnVisibility extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Assigned only in create; the constructor leaves it null.
    */
   public Object preferences;
   public final boolean value;

   public SetSimpleIconBtnVisibility(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      // Passing this.value keeps the flag fixed across copies, so an instance built with false
      // writes false on every receiver it is applied to.
      SetSimpleIconBtnVisibility lambda = new SetSimpleIconBtnVisibility(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetSimpleIconBtnVisibility)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failure thrown here stops the run before simpleIconBtnVisibilityKey is written.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.simpleIconBtnVisibilityKey, this.value);
      return Unit.INSTANCE;
   }
}

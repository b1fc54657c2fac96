/*
 * Sets the play button's visibility flag in a preferences receiver; create binds a fresh copy
 * carrying the captured boolean, and invokeSuspend performs the single write.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Stores the captured boolean under playBtnVisibilityKey. The receiver must be a MutablePreferences.
 */
public final class SetPlayBtnVisibility extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   /**
    * Primitive boolean, autoboxed to Boolean at the call to set, so true and false are the only
    * values stored.
    */
   public final boolean value;

   public SetPlayBtnVisibility(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      SetPlayBtnVisibility lambda = new SetPlayBtnVisibility(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetPlayBtnVisibility)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // ResultKt.throwOnFailure rethrows the exception held in a failed Result; invoke passes
      // Unit.INSTANCE, so that path goes straight to the write.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.playBtnVisibilityKey, this.value);
      return Unit.INSTANCE;
   }
}

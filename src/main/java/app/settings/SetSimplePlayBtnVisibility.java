/*
 * Writes the simple-play button's visibility flag into a preferences receiver; invoke gets a new
 * instance from create that holds both the captured boolean and the receiver, and runs its
 * invokeSuspend.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Stores the captured boolean under simplePlayBtnVisibilityKey in the receiver preferences.
 */
public final class SetSimplePlayBtnVisibility extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   /**
    * Primitive boolean, autoboxed at set, so only true or false is ever stored.
    */
   public final boolean value;

   public SetSimplePlayBtnVisibility(boolean value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      // A new object per call keeps each run's receiver separate from this instance and from other
      // runs.
      SetSimplePlayBtnVisibility lambda = new SetSimplePlayBtnVisibility(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetSimplePlayBtnVisibility)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, simplePlayBtnVisibilityKey keeps its previous value.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.simplePlayBtnVisibilityKey, this.value);
      return Unit.INSTANCE;
   }
}

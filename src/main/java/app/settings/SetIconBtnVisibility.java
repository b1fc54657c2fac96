/*
 * Sets the icon button's visibility flag: invoke calls create to get a new instance holding the
 * captured boolean and the preferences receiver, then runs its invokeSuspend once.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Stores the captured boolean under iconBtnVisibilityKey in the receiver preferences, with no other keys
 * changed.
 */
public final class SetIconBtnVisibility extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   /**
    * Copied unchanged into every instance create builds.
    */
   public final boolean value;

   public SetIconBtnVisibility(boolean value, Continuation completion) {
      // Arity 2 stands for the receiver plus the continuation, as taken by create and invoke.
      super(2, completion);
      this.value = value;
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      SetIconBtnVisibility lambda = new SetIconBtnVisibility(this.value, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetIconBtnVisibility)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, iconBtnVisibilityKey is not written.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.iconBtnVisibilityKey, this.value);
      return Unit.INSTANCE;
   }
}

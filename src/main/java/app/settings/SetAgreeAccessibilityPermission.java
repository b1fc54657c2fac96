/*
 * Records accessibility-permission agreement in a preferences receiver; invoke gets a bound copy
 * from create and runs its invokeSuspend, which needs no captured input.
 */
package app.settings;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

/**
 * Always sets agreeAccessibilityPermissionKey to true. It never clears it, so another writer must do that.
 */
public final class SetAgreeAccessibilityPermission extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Only create assigns it, so invokeSuspend must run on a copy from create, not on the instance
    * built by the constructor.
    */
   public Object preferences;

   public SetAgreeAccessibilityPermission(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object preferences, Continuation completion) {
      // The constructor's arity argument is not reused here; copies get 2.
      SetAgreeAccessibilityPermission lambda = new SetAgreeAccessibilityPermission(2, completion);
      lambda.preferences = preferences;
      return lambda;
   }

   @Override
   public final Object invoke(Object receiver, Object completion) {
      ((SetAgreeAccessibilityPermission)this.create(receiver, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // If this throws, agreeAccessibilityPermissionKey is not written.
      ResultKt.throwOnFailure(result);
      ((MutablePreferences)this.preferences).set(SettingKeys.agreeAccessibilityPermissionKey, Boolean.TRUE);
      return Unit.INSTANCE;
   }
}

package app.di;

import com.google.android.gms.internal.ads.Y8;

import F.d_2;

import P3.v_2;

import X4.b_2;

import applist.AppListActivityInjector;

import browser.BrowserActivityInjector;

import feedback.FeedbackActivityInjector;

import guide.GuideActivityInjector;

import help.CustomButtonVisibilityActivityInjector;

import help.CustomSizeActivityInjector;

import r5.J;

import app.pointlist.PointListActivityInjector;

import tutorial.TutorialActivityInjector;

import settingscreen.SettingActivityInjector;

/**
 * Every activity injector below is reached by casting to this class and reading
 * singletonComponent, so that field must be set for any activity injection to work.
 */
public final class ViewModelComponent
    implements MainActivityInjector,
        SplashActivityInjector,
        AppListActivityInjector,
        BrowserActivityInjector,
        FeedbackActivityInjector,
        GuideActivityInjector,
        CustomButtonVisibilityActivityInjector,
        CustomSizeActivityInjector,
        PointListActivityInjector,
        SettingActivityInjector,
        TutorialActivityInjector,
        T4.a_2,
        U4.g_2,
        W4.a_2 {
  public final ActivityRetainedComponent activityRetainedComponent;

  public final AppComponent singletonComponent;

  public final ViewModelComponent self;

  public ViewModelComponent(
      AppComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
    this.self = this;
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public final A3.t_2 a() {
    // The 7 here and in d_2(7) match the seven keys added below; change all three together.
    J.K(7, "expectedSize");
    // class-name keys, each mapped to Boolean.TRUE
    d_2 keys = new d_2(7);
    Boolean enabled = Boolean.TRUE;
    keys.h("r2.c", enabled);
    keys.h("X1.d", enabled);
    keys.h("j2.o", enabled);
    keys.h("t2.p", enabled);
    keys.h("v2.K", enabled);
    keys.h("r2.g0", enabled);
    keys.h("x2.j", enabled);
    v_2 keyMap = keys.c();
    // Each call builds a new map and a new result object; nothing is cached here.
    return new A3.t_2(
        22,
        new b_2(keyMap),
        new Y8(4, this.singletonComponent, this.activityRetainedComponent));
  }
}

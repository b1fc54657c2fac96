package app.settings;

import android.os.Build;

public abstract class DelayConstants {

    public static final int version;

    public static final int actionDelayMs;
    /** How long a click without the popup's long press holds, in ms. */
    public static final int LONG_PRESS = 1;

    static {
        int ms;
        int delayV30 = 300 /*ms*/;
        int delayV29 = 500 /*ms*/;

        // API levels above 29 get 300 ms; 29 and below get 500 ms.
        if (Build.VERSION.SDK_INT > 29) {
            ms = delayV30;
        } else {
            ms = delayV29;
        }
        actionDelayMs = ms;
        version = 1;
    }
}

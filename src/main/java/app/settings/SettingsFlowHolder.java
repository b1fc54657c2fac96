package app.settings;

import G6.N_2;
import G6.Q_2;
import app.data.Config;
import app.di.ActionAdapter;

import com.google.android.gms.common.api.internal.M_2;
import com.google.android.gms.internal.ads.Y8;

/**
 * Each flow is built from dataStore.b(). settingsFlow, scenarioFlow and buttonFlow are declared
 * below but assigned once in the constructor.
 */
public final class SettingsFlowHolder {
    public final G6.f_2 panelFlow;
    public final Z.j dataStore;
    public float scale;

    public SettingsFlowHolder(Z.j dataStore) {
        super();
        this.dataStore = dataStore;
        // Scale starts at 1.0, not 0.
        this.scale = 1.0f;
        this.settingsFlow = N_2.n(N_2.l(new M_2(14, dataStore.b()), D6.J.b), D6.B_2
            .b(V5.h_2.K(D6.J.b, D6.B_2.c())), Q_2
            .a(), 0);
        // This holder is passed to Y8 here, before scenarioFlow and buttonFlow are assigned, so
        // those fields are still null if read during this call.
        this.panelFlow = N_2.l(new Y8(21, new G6.p_2(dataStore.b(), new Config(3, 3, null)), this), D6.J.b);
        this.scenarioFlow = N_2.n(N_2.l(new ActionAdapter(15, new G6.p_2(dataStore.b(), new Config(3, 1, null))), D6.J.b), D6.B_2
            .b(V5.h_2.K(D6.J.b, D6.B_2.c())), Q_2
            .a(), ApplicationSettingData.DEFAULT);
        this.buttonFlow = N_2.n(N_2.l(new M_2(15, new G6.p_2(dataStore.b(), new Config(3, 2, null))), D6.J.b), D6.B_2
            .b(V5.h_2.K(D6.J.b, D6.B_2.c())), Q_2
            .a(), null);
    }

    public final G6.I_2 settingsFlow;
    public final G6.I_2 scenarioFlow;
    public final G6.I_2 buttonFlow;
}

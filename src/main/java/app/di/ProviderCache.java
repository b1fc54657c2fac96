package app.di;

/**
 * All seven fields start null and are not assigned here; a reader must set each one before using
 * it.
 */
public final class ProviderCache implements T4.e_2, W4.a_2 {

    public SwitchingProvider firstSwitchingProvider;
    public SwitchingProvider secondSwitchingProvider;
    public SwitchingProvider thirdSwitchingProvider;
    public SwitchingProvider fourthSwitchingProvider;
    public SwitchingProvider fifthSwitchingProvider;
    public SwitchingProvider sixthSwitchingProvider;
    public SwitchingProvider seventhSwitchingProvider;
}

/*
 * Plain holder of three public boolean flags, taken from the constructor and afterwards read or
 * changed directly.
 */
package Venus;

public class FlagSet {

	/**
	 * The frame argument is ignored.
	 */
	public FlagSet(SetupFrame setupframe, boolean enabledGroups, boolean deviceActions,
			boolean lostCommRaiseAlarm) {
		this.enabledGroups = enabledGroups;
		this.deviceActions = deviceActions;
		this.lostCommRaiseAlarm = lostCommRaiseAlarm;
	}

	public boolean enabledGroups;
	public boolean deviceActions;
	public boolean lostCommRaiseAlarm;
}

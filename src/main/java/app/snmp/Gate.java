package app.snmp;

/**
 * An open or closed check driven by a level; reset returns it to its initial state.
 */
public interface Gate {
	/**
	 * Checks the gate.
	 * @return true, if the gate is open.
	 */
	public boolean isOpen();

	/**
	 * Sets the actual inspected level.
	 * @param level The actual level.
	 */
	public void setLevel(int level);

	/**
	 * Sets the gate to initial state.
	 */
	public void reset();
}

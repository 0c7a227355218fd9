package Venus;

public class FlagSet {

	/**
	 * The frame argument is ignored, and the flags keep constructor order A, B, C.
	 */
	public FlagSet(SetupFrame setupframe, boolean flag, boolean flag1,
			boolean flag2) {
		flagA = flag;
		flagB = flag1;
		flagC = flag2;
	}

	public boolean flagA;
	public boolean flagB;
	public boolean flagC;
}

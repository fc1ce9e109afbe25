package com.obberix.obj;

/**
 * Settings of the rotation as a whole.
 */
public class Extra {
	/** Seconds a banner stays before the layout rotates to the next network. */
	public int cycleTime;
}

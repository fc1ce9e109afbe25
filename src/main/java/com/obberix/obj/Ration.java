package com.obberix.obj;

/**
 * One ad network of the rotation: its name and the two ids that its SDK is given.
 */
public class Ration {
	public String network;
	public String key;
	public String key2;
}

/*
 * Holds two public pairs of integer attribute ids as static arrays.
 */
package app;

public final class AttrIds {
	public static final int[] primaryAttrs = new int[]{2130968935, 2130968937};
	public static final int[] secondaryAttrs = new int[]{2130969338, 2130969339};
}

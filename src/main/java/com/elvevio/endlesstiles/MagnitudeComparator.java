/*
 * Orders Integer indices by the signed Byte stored at each index in the given array. Sorting an
 * index array with it lists positions from smallest to largest byte value, for example -1 before
 * 1.
 */
package com.elvevio.endlesstiles;

import java.util.Comparator;

class MagnitudeComparator implements Comparator<Integer> {
	final VisualizerListener owner;
	private final Byte[] magnitudes;

    MagnitudeComparator(VisualizerListener owner, Byte[] magnitudes) {
    	this.owner = owner;
        this.magnitudes = magnitudes;
    }
    
    public int compareIndices(Integer o1, Integer o2) {
        return magnitudes[o1].compareTo(magnitudes[o2]);
    }

	@Override
	public int compare(Integer arg0, Integer arg1) {
		return compareIndices(arg0, arg1);
	}
}

/*
 * Reduces each FFT capture from MainActivity's visualizer to two numbers in GameState. scale is
 * the byte offset of the loudest pair, and wave is the index with the second-largest first byte.
 */
package com.elvevio.endlesstiles;

import android.media.audiofx.Visualizer;

import java.util.Arrays;

class VisualizerListener implements Visualizer.OnDataCaptureListener {
	final MainActivity owner;
	
	VisualizerListener(MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
			int samplingRate) {
	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
			int samplingRate) {
		Byte[] fft = new Byte[bytes.length/2];
		int maxSpectValue = 0;
		int maxSpecIndex = 0;
		for (int i = 0; i < bytes.length/2; i++) {
			fft[i] = bytes[2*i];
			// Both bytes of each pair are squared and summed in int arithmetic, at most 32768,
			// before the decibel step; a zero pair gives log10(0) = -Infinity, which casts to
			// Integer.MIN_VALUE and never wins.
			float magnitude = bytes[2*i] * bytes[2*i] + bytes[2*i + 1] * bytes[2*i + 1];
			double db = 10*Math.log10(magnitude);
			int dbInt = (int)db;
			// Only pairs above 0 dB can win, and the first pair wins ties; if none exceeds it,
			// scale stays 0. For bytes {3,4,1,0}: pair 0 gives 25, about 13.98 dB, so 13 and
			// offset 0; pair 1 gives 1, 0 dB, so it loses.
			if (dbInt > maxSpectValue) {
				maxSpectValue = dbInt;
				maxSpecIndex = 2*i;
			}
		}
		Integer[] index = new Integer[fft.length];
		for (int j = 0; j < index.length; j++) {
			index[j] = j;
		}
		// The indices are sorted ascending by the first byte of each pair, and the stable sort
		// keeps equal values in index order. For {3,4,1,0}, fft is {3,1}, the sorted indices are
		// [1,0], and wave becomes 1.
		Arrays.sort(index, new MagnitudeComparator(this, fft));
		GameState.getInstance().scale = maxSpecIndex;
		GameState.getInstance().wave = index[index.length - 2];
	}
}

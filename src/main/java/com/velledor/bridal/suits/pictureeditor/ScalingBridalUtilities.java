/*
 * Holds only the ScalingLogic enum, which names two scaling modes: crop and fit.
 */
package com.velledor.bridal.suits.pictureeditor;

public class ScalingBridalUtilities {

	public enum ScalingLogic {
		CROP, FIT
	}

}

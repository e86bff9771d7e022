package com.velledor.bridal.suits.pictureeditor.pitcureeditor.adapter;

import android.app.Activity;

import com.velledor.bridal.suits.pictureeditor.constant.BridalConstant;

/**
 * The women's suits list: the men's adapter over BridalConstant.womenAddress.
 */
public class BridalWomenAdapter extends BridalMenAdaptor {

	public BridalWomenAdapter(Activity activity) {
		super(activity, BridalConstant.womenAddress);
	}
}

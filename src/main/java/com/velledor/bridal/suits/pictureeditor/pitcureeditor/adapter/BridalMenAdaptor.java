/*
 * Maps an int array of drawable ids to list rows: getCount and getItem read the array, getItemId
 * is just the position, and getView shows each id as a full-width ImageView. The public
 * constructor uses the men's array, and the protected one lets BridalWomenAdapter pass the
 * women's, so the row at position N always shows suit N of whichever array was given.
 */
package com.velledor.bridal.suits.pictureeditor.pitcureeditor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velledor.bridal.suits.pictureeditor.constant.BridalConstant;

/**
 * Shows each suit of its array as an image, so that position N in the list is suit N.
 */
public class BridalMenAdaptor extends BaseAdapter {

	private final Activity activity;
	private final int[] suits;

	public BridalMenAdaptor(Activity activity) {
		this(activity, BridalConstant.menAddress);
	}

	protected BridalMenAdaptor(Activity activity, int[] suits) {
		this.activity = activity;
		this.suits = suits;
	}

	@Override
	public int getCount() {
		return suits.length;
	}

	@Override
	public Object getItem(int position) {
		return suits[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		// A null convertView means no recycled row, so a new ImageView gets its layout, bounds and
		// padding once; a recycled one only has its image swapped.
		if (image == null) {
			image = new ImageView(activity);
			image.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			image.setAdjustViewBounds(true);
			image.setPadding(4, 4, 4, 4);
		}
		image.setImageResource(suits[position]);
		return image;
	}
}

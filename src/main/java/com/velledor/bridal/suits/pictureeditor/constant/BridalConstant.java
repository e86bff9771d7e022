package com.velledor.bridal.suits.pictureeditor.constant;

import com.velledor.bridal.suits.pictureeditor.R;

/**
 * The suits offered in the editor's lists, as drawable ids; position N in a list is suit N.
 */
public class BridalConstant {

	public static final int[] menAddress = new int[] { R.drawable.men_suit_1,
			R.drawable.men_suit_2, R.drawable.men_suit_3 };

	public static final int[] womenAddress = new int[] { R.drawable.women_suit_1,
			R.drawable.women_suit_2, R.drawable.women_suit_3 };
}

package com.dalviria.iqqijni.indonesian.InApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The items the user owns, by SKU.
 */
public class Inventory {

	private List<String> mOwnedSkus;

	Inventory(List<String> ownedSkus) {
		mOwnedSkus = new ArrayList<String>(ownedSkus);
	}

	public List<String> getAllOwnedSkus() {
		return new ArrayList<String>(mOwnedSkus);
	}
}

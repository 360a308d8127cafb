package com.dalviria.iqqijni.indonesian.InApp;

import java.util.List;

/**
 * The items the user owns, by SKU.
 */
public class Inventory {

	private List<String> mOwnedSkus;

	Inventory(List<String> ownedSkus) {
		mOwnedSkus = ownedSkus;
	}

	public List<String> getAllOwnedSkus() {
		return mOwnedSkus;
	}
}

// Stand-in for Google Play in-app billing (the Play Store's billing service). There is no
// store here: nothing is owned, so every item is unpaid, unless a test adds an owned item
// itself with addOwnedSku (and removes it with clearOwnedSkus).
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;

public class BillingStandIn {

	private static final List<String> sOwnedSkus = new ArrayList<String>();

	/**
	 * The SKUs the user owns for the package: none, unless a test added some.
	 */
	public static synchronized List<String> getOwnedSkus(String packageName) {
		return new ArrayList<String>(sOwnedSkus);
	}

	/** Test hook: report this SKU as owned from now on. */
	public static synchronized void addOwnedSku(String sku) {
		sOwnedSkus.add(sku);
	}

	/** Test hook: report nothing as owned again. */
	public static synchronized void clearOwnedSkus() {
		sOwnedSkus.clear();
	}
}

/*
 * onCreate() builds an InappService with the listener, and the inventory query result comes back
 * through that listener. The listener opens each owned SKU through openItem(), sets the result and
 * finishes. onDestroy() then disposes the service. The activity stays open until the query reports
 * back.
 */
package com.dalviria.iqqijni.indonesian.preference;

import android.app.Activity;
import android.os.Bundle;

import com.dalviria.iqqijni.indonesian.InApp.InappResult;
import com.dalviria.iqqijni.indonesian.InApp.InappService;
import com.dalviria.iqqijni.indonesian.InApp.Inventory;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.List;

/**
 * Asks the billing service which items are owned, opens their functions and finishes; the result
 * is RESULT_OK when an item is owned, otherwise the default RESULT_CANCELED.
 */
public class PurchaseItem extends Activity {

	private static final String TAG = "PurchaseItem";

	private InappService mInappService;

	private InappService.QueryInventoryFinishedListener mInventoryListener = new InappService.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(InappResult result, Inventory inventory) {
			// With nothing owned, the loop does nothing and the result stays canceled, but the
			// activity still finishes.
			List<String> owned = inventory.getAllOwnedSkus();
			iqlog.i(TAG, "onQueryInventoryFinished owned: " + owned);
			for (String sku : owned) {
				mInappService.openItem(sku);
			}
			if (owned.size() > 0) {
				setResult(RESULT_OK);
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		iqlog.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		mInappService = new InappService(this, mInventoryListener);
	}

	@Override
	protected void onDestroy() {
		// Runs on every destroy, including the one after finish() from the listener.
		mInappService.dispose();
		super.onDestroy();
	}
}

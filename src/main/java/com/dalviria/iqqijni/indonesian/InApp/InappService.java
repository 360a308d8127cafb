package com.dalviria.iqqijni.indonesian.InApp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingStandIn;
import com.dalviria.iqqijni.indonesian.globalconfig.IMEServiceCommonConfig;
import com.dalviria.iqqijni.indonesian.globalconfig.RegisterItems;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app items: asks the billing service which items are owned and reports them to the listener
 * on the main thread, after the constructor has returned. Each item opens its paid functions in
 * RegisterItems; closeItems turns off those of the items not owned.
 */
public class InappService {

	private static final String TAG = "InappService";

	/** Removes the ads. */
	public static final String SKU_REMOVE_AD = "com.dalviria.iqqijni.indonesian.remove_ad";
	/** Typing on a hardware keyboard. */
	public static final String SKU_HARD_KEYBOARD = "com.dalviria.iqqijni.indonesian.hard_keyboard";
	/** The user image and user colour skins. */
	public static final String SKU_KEYBOARD_BACKGROUND = "com.dalviria.iqqijni.indonesian.keyboard_background";

	private static final String[] ALL_SKUS = { SKU_REMOVE_AD, SKU_HARD_KEYBOARD, SKU_KEYBOARD_BACKGROUND };

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(InappResult result, Inventory inventory);
	}

	private Context mContext;
	private QueryInventoryFinishedListener mListener;

	public InappService(Context context, QueryInventoryFinishedListener listener) {
		iqlog.i(TAG, "InappService()");
		mContext = context;
		mListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				queryInventory();
			}
		});
	}

	private void queryInventory() {
		if (mListener == null) {
			return;
		}
		List<String> owned = BillingStandIn.getOwnedSkus(mContext.getPackageName());
		iqlog.i(TAG, "queryInventory() owned: " + owned);
		mListener.onQueryInventoryFinished(new InappResult(InappResult.BILLING_RESPONSE_RESULT_OK),
				new Inventory(owned));
	}

	public void openItem(String sku) {
		iqlog.i(TAG, "openItem() " + sku);
		setItem(sku, true);
	}

	/**
	 * Closes every item not in the owned list.
	 */
	public void closeItems(List<String> ownedSkus) {
		for (String sku : ALL_SKUS) {
			if (!ownedSkus.contains(sku)) {
				setItem(sku, false);
			}
		}
	}

	/**
	 * Closes every item: nothing is owned.
	 */
	public void closeItems() {
		closeItems(new ArrayList<String>());
	}

	/**
	 * Ends the query; the listener is not called after this.
	 */
	public void dispose() {
		iqlog.i(TAG, "dispose()");
		mListener = null;
	}

	private void setItem(String sku, boolean open) {
		if (sku.equals(SKU_REMOVE_AD)) {
			RegisterItems.ENABLE_AD_AdMob = !open;
		} else if (sku.equals(SKU_HARD_KEYBOARD)) {
			RegisterItems.ENABLE_HARDKEYBOARD = open;
		} else if (sku.equals(SKU_KEYBOARD_BACKGROUND)) {
			RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE = open;
		}
		IMEServiceCommonConfig.shareConfig();
	}
}

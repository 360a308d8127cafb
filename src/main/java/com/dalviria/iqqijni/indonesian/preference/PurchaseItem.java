package com.dalviria.iqqijni.indonesian.preference;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalviria.iqqijni.indonesian.R;
import com.dalviria.iqqijni.indonesian.InApp.InappResult;
import com.dalviria.iqqijni.indonesian.InApp.InappService;
import com.dalviria.iqqijni.indonesian.InApp.Inventory;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.List;

/**
 * Asks the billing service which items are owned and shows the answer; owned items get their
 * functions opened and the result is RESULT_OK, otherwise RESULT_CANCELED.
 */
public class PurchaseItem extends Activity {

	private static final String TAG = "PurchaseItem";

	private InappService mInappService;
	private TextView mStateView;

	private InappService.QueryInventoryFinishedListener mInventoryListener = new InappService.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(InappResult result, Inventory inventory) {
			if (result.isFailure()) {
				mStateView.setText(R.string.iqqi_settings_purchase_failed);
			} else {
				List<String> owned = inventory.getAllOwnedSkus();
				iqlog.i(TAG, "onQueryInventoryFinished owned: " + owned);
				if (owned.size() > 0) {
					for (String sku : owned) {
						mInappService.openItem(sku);
					}
					mStateView.setText(getString(R.string.iqqi_settings_purchase_owned, owned.toString()));
					setResult(RESULT_OK);
				} else {
					mStateView.setText(R.string.iqqi_settings_purchase_unpaid);
				}
			}
			mInappService.dispose();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		iqlog.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_dalviria_iqqijni_purchase_item);
		setResult(RESULT_CANCELED);

		mStateView = (TextView) findViewById(R.id.iqqi_purchase_item_state);
		Button close = (Button) findViewById(R.id.iqqi_purchase_item_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mInappService = new InappService(this, mInventoryListener);
	}

	@Override
	protected void onDestroy() {
		mInappService.dispose();
		super.onDestroy();
	}
}

package com.dalviria.iqqijni.indonesian.InApp;

/**
 * Outcome of a billing request: a billing response code, 0 being success.
 */
public class InappResult {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	private int mResponse;

	public InappResult(int response) {
		mResponse = response;
	}

	public boolean isFailure() {
		return mResponse != BILLING_RESPONSE_RESULT_OK;
	}
}

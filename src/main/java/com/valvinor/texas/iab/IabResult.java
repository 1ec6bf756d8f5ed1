package com.valvinor.texas.iab;

/**
 * The outcome of a billing operation: Play's response code (0 is success) and a message.
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message + " (response: " + response + ")";
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isFailure() {
		return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage;
	}
}

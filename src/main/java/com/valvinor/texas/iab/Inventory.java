package com.valvinor.texas.iab;

import java.util.ArrayList;
import java.util.List;

/**
 * The owned purchases that a query found, each with a verified signature.
 */
public class Inventory {
	private final List<Purchase> mPurchases = new ArrayList<Purchase>();

	void addPurchase(Purchase purchase) {
		mPurchases.add(purchase);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchases);
	}
}

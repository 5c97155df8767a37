/*
 * Stand-in for the in-app billing library's TransactionDetails, which the purchase callback
 * carries. The app only logs it.
 */
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}

/*
 * Callback contract for reporting which list position a user tapped.
 */
package com.caldarel.android.interfaces;

public interface OnClickListener {
    void onClickListener(int position);
}

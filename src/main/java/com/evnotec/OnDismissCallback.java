/*
 * Callback that receives a ListView and an array of row positions when rows are dismissed.
 */
package com.evnotec;

import android.widget.ListView;

public interface OnDismissCallback {

    void onDismiss(ListView listView, int[] reverseSortedPositions);
}

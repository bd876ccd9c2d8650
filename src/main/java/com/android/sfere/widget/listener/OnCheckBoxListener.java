/*
 * Callback interface whose single method, allCheckd, takes no arguments.
 */
package com.android.sfere.widget.listener;

public interface OnCheckBoxListener {
    void allCheckd();
}

// Stand-in for FlycoTabLayout's OnTabSelectListener (library not served here): a tap on a tab
// other than the current one, or on the current one.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}

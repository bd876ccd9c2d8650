// Stand-in for ConvenientBanner's OnItemClickListener (library not served here): a page tap, with
// the position in the data list.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

// Stand-in for ConvenientBanner's CBViewHolderCreator (library not served here): the page layout
// and the holder made from each inflated page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}

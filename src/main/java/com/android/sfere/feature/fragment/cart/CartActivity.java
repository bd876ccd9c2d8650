/*
 * Hosts a single CartFragment in the act_cart container. On first creation it adds the fragment
 * with a "from" argument of "goodDetail".
 */
package com.android.sfere.feature.fragment.cart;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;

public class CartActivity extends BaseActivity {

    @BindView(R.id.container)
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cart);
        // Binding must follow setContentView so that the container view exists to bind.
        ButterKnife.bind(this);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            initEvent();
        }
    }

    private void initEvent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        CartFragment fragment = new CartFragment();
        Bundle bundle = new Bundle();
        // CartFragment checks this value and, only when it matches, shows a back arrow that
        // finishes this activity.
        bundle.putString("from", "goodDetail");
        fragment.setArguments(bundle);
        ft.add(R.id.container, fragment)
                .commitAllowingStateLoss();
    }
}

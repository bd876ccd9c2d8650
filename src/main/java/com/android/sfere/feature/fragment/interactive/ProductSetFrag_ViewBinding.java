/*
 * Connects ProductSetFrag's eight annotated view fields to its layout and releases them again.
 * ButterKnife.bind in the fragment's onCreateView returns this Unbinder. Its constructor looks up
 * each id in the inflated view and assigns the matching field, and unbind, called from
 * onDestroyView, sets them back to null.
 */
package com.android.sfere.feature.fragment.interactive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.sfere.R;

public class ProductSetFrag_ViewBinding<T extends ProductSetFrag> implements Unbinder {
    protected T target;

    @UiThread
    public ProductSetFrag_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when an id is absent or of another
        // type, so the layout must contain all eight views.
        target.tvTongxin = Utils.findRequiredViewAsType(source, R.id.tv_tongxin, "field 'tvTongxin'", TextView.class);
        target.tvPt1 = Utils.findRequiredViewAsType(source, R.id.tv_pt1, "field 'tvPt1'", TextView.class);
        target.tvPt2 = Utils.findRequiredViewAsType(source, R.id.tv_pt2, "field 'tvPt2'", TextView.class);
        target.tvCt1 = Utils.findRequiredViewAsType(source, R.id.tv_ct1, "field 'tvCt1'", TextView.class);
        target.tvCt2 = Utils.findRequiredViewAsType(source, R.id.tv_ct2, "field 'tvCt2'", TextView.class);
        target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
        target.llPt = Utils.findRequiredViewAsType(source, R.id.ll_pt, "field 'llPt'", LinearLayout.class);
        target.llCt = Utils.findRequiredViewAsType(source, R.id.ll_ct, "field 'llCt'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTongxin = null;
        target.tvPt1 = null;
        target.tvPt2 = null;
        target.tvCt1 = null;
        target.tvCt2 = null;
        target.tvReset = null;
        target.llPt = null;
        target.llCt = null;
        this.target = null;
    }
}

/*
 * Wires the views of InvoiceActivity's inflated layout into the activity's fields and clears them
 * again. The constructor looks up each view by id in source and assigns it to the matching field
 * of target. unbind later nulls those same fields and drops target. The constructor must run once
 * the layout is in place. unbind may be called only once per binding, since a second call finds
 * target already null and throws.
 */
package com.android.sfere.feature.activity.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.sfere.R;

public class InvoiceActivity_ViewBinding<T extends InvoiceActivity> implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields; it is set to null on unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public InvoiceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, which throws an exception naming the
    // quoted field when the id is absent from source. The type argument casts the found view, so a
    // view of another class at that id fails too.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgSetting = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'imgSetting'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", AppBarLayout.class);
    target.rbCommon = Utils.findRequiredViewAsType(source, R.id.rb_common, "field 'rbCommon'", RadioButton.class);
    target.rbAdd = Utils.findRequiredViewAsType(source, R.id.rb_add, "field 'rbAdd'", RadioButton.class);
    target.rbGroupType = Utils.findRequiredViewAsType(source, R.id.rb_group_type, "field 'rbGroupType'", RadioGroup.class);
    target.rbPersonage = Utils.findRequiredViewAsType(source, R.id.rb_personage, "field 'rbPersonage'", RadioButton.class);
    target.rbEnterprise = Utils.findRequiredViewAsType(source, R.id.rb_enterprise, "field 'rbEnterprise'", RadioButton.class);
    target.rbTaitouType = Utils.findRequiredViewAsType(source, R.id.rb_taitou_type, "field 'rbTaitouType'", RadioGroup.class);
    target.editTaitou = Utils.findRequiredViewAsType(source, R.id.edit_taitou, "field 'editTaitou'", EditText.class);
    target.editShuihao = Utils.findRequiredViewAsType(source, R.id.edit_shuihao, "field 'editShuihao'", EditText.class);
    target.editBank = Utils.findRequiredViewAsType(source, R.id.edit_bank, "field 'editBank'", EditText.class);
    target.editNum = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'editNum'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.editMore = Utils.findRequiredViewAsType(source, R.id.edit_more, "field 'editMore'", EditText.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.editNo = Utils.findRequiredViewAsType(source, R.id.edit_no, "field 'editNo'", EditText.class);
    target.llNo = Utils.findRequiredViewAsType(source, R.id.ll_no, "field 'llNo'", LinearLayout.class);
    // viewNo is bound as a plain View, so no cast is done for it.
    target.viewNo = Utils.findRequiredView(source, R.id.view_no, "field 'viewNo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field means the activity no longer holds references to the views. This
    // list must stay in step with the constructor's assignments.
    target.tvTitle = null;
    target.imgSetting = null;
    target.toolbar = null;
    target.actionBar = null;
    target.rbCommon = null;
    target.rbAdd = null;
    target.rbGroupType = null;
    target.rbPersonage = null;
    target.rbEnterprise = null;
    target.rbTaitouType = null;
    target.editTaitou = null;
    target.editShuihao = null;
    target.editBank = null;
    target.editNum = null;
    target.editPhone = null;
    target.llMore = null;
    target.editMore = null;
    target.btnOk = null;
    target.editNo = null;
    target.llNo = null;
    target.viewNo = null;

    this.target = null;
  }
}

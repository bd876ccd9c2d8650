/*
 * Fills in or shows an invoice form. When launched with an "invoiceInfo" extra, it shows that
 * invoice read-only, hiding the options that were not chosen and the OK button. Otherwise it
 * creates a presenter, asks it for the saved invoice settings, and fills the form in
 * getInvoiceSuc. Radio listeners keep req's category and header type in step with which field rows
 * are visible. OK validates the fields for the chosen category and calls changeInvoice, and
 * changeInvoiceSuc then returns RESULT_OK and closes the screen. Category "1"/1 pairs with
 * rbCommon and "2"/2 with rbAdd; header type 1 pairs with rbPersonage and 2 with rbEnterprise.
 */
package com.android.sfere.feature.activity.invoice;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.InvoiceBean;
import com.android.sfere.bean.OrderDetailBean;
import com.android.sfere.net.req.InvoiceReq;

public class InvoiceActivity extends BaseActivity implements InvoiceConstract.View {

  @BindView(R.id.action_bar) AppBarLayout actionBar;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.rb_common) RadioButton rbCommon;
  @BindView(R.id.rb_add) RadioButton rbAdd;
  @BindView(R.id.rb_group_type) RadioGroup rbGroupType;
  @BindView(R.id.rb_personage) RadioButton rbPersonage;
  @BindView(R.id.rb_enterprise) RadioButton rbEnterprise;
  @BindView(R.id.rb_taitou_type) RadioGroup rbTaitouType;
  @BindView(R.id.edit_taitou) EditText editTaitou;
  @BindView(R.id.ll_no) LinearLayout llNo;
  @BindView(R.id.edit_no) EditText editNo;
  @BindView(R.id.edit_shuihao) EditText editShuihao;
  @BindView(R.id.ll_more) LinearLayout llMore;
  @BindView(R.id.edit_num) EditText editNum;
  @BindView(R.id.edit_phone) EditText editPhone;
  @BindView(R.id.edit_bank) EditText editBank;
  @BindView(R.id.edit_more) EditText editMore;
  @BindView(R.id.btn_ok) Button btnOk;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.img_setting) ImageView imgSetting;
  @BindView(R.id.view_no) View viewNo;
  private InvoicePresenter presenter;
  /**
   * Created only in edit mode; the listeners and the OK handler write to it.
   */
  private InvoiceReq req;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_invoice);
    ButterKnife.bind(this);
    toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    tvTitle.setText("开具发票");
    initEvent();
  }

  private void initEvent() {
    OrderDetailBean.InvoiceInfoBean invoiceInfo =
        (OrderDetailBean.InvoiceInfoBean) getIntent().getSerializableExtra("invoiceInfo");
    if (invoiceInfo != null) {
      // Any category other than "1" is treated as the rbAdd kind, and any header type other than
      // "1" as enterprise.
      if (invoiceInfo.getCategory().equals("1")) {
        llMore.setVisibility(View.GONE);
        // These setChecked calls run before the radio listeners are registered below, so no
        // listener fires while req is still null.
        rbCommon.setChecked(true);
        rbAdd.setVisibility(View.GONE);
      } else {
        llMore.setVisibility(View.VISIBLE);
        rbAdd.setChecked(true);
        rbAdd.setEnabled(false);
        rbCommon.setVisibility(View.GONE);
      }
      if (invoiceInfo.getHeaderType().equals("1")) {
        rbPersonage.setChecked(true);
        rbPersonage.setEnabled(false);
        rbEnterprise.setVisibility(View.GONE);
      } else {
        rbEnterprise.setChecked(true);
        rbEnterprise.setEnabled(false);
        rbPersonage.setVisibility(View.GONE);
      }

      // The separate tax-number row appears only for a common invoice with an enterprise header;
      // for the other category the number is in the extra section instead.
      if (invoiceInfo.getCategory().equals("1") && invoiceInfo.getHeaderType().equals("2")) {
        llNo.setVisibility(View.VISIBLE);
        viewNo.setVisibility(View.VISIBLE);
      }
      btnOk.setVisibility(View.GONE);
      editTaitou.setEnabled(false);
      editMore.setEnabled(false);
      editShuihao.setEnabled(false);
      editNum.setEnabled(false);
      editPhone.setEnabled(false);
      editBank.setEnabled(false);
      editNo.setEnabled(false);
      editTaitou.setText(invoiceInfo.getInvoiceHeader());
      // Both tax-number fields receive the same value, and only the visible one is seen.
      editNo.setText(invoiceInfo.getDutyParagraph());
      editMore.setText(invoiceInfo.getRemark());
      editShuihao.setText(invoiceInfo.getDutyParagraph());
      editNum.setText(invoiceInfo.getCardNumber());
      editPhone.setText(invoiceInfo.getPhone());
      // The edit-mode branch is skipped here, so presenter and req stay null.
      editBank.setText(invoiceInfo.getOpenBank());
    } else {
      presenter = new InvoicePresenter(this, this);
      presenter.getInvoice();
      req = new InvoiceReq();
    }

    rbGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          // Checking enterprise fires the header listener if it was not already checked, which
          // sets header type 2. The check below then shows the extra section and hides the
          // separate tax-number row.
          case R.id.rb_add:
            req.setCategory(2);
            rbEnterprise.setChecked(true);
            rbPersonage.setEnabled(false);
            if (req.getHeaderType() == 2) {
              llMore.setVisibility(View.VISIBLE);
              llNo.setVisibility(View.GONE);
              viewNo.setVisibility(View.GONE);
            } else {
              llMore.setVisibility(View.GONE);
              llNo.setVisibility(View.VISIBLE);
              viewNo.setVisibility(View.VISIBLE);
            }
            break;
          case R.id.rb_common:
            req.setCategory(1);
            // The extra section is hidden in both branches; only an enterprise header also shows
            // the tax-number row.
            rbPersonage.setEnabled(true);
            if (req.getHeaderType() == 1) {
              llMore.setVisibility(View.GONE);
            } else {
              llMore.setVisibility(View.GONE);
              llNo.setVisibility(View.VISIBLE);
              viewNo.setVisibility(View.VISIBLE);
            }
            break;
        }
      }
    });

    rbTaitouType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
          case R.id.rb_personage:
            // A personal header never needs a tax number, so its row is hidden whatever the
            // category.
            req.setHeaderType(1);
            llNo.setVisibility(View.GONE);
            viewNo.setVisibility(View.GONE);
            break;
          case R.id.rb_enterprise:
            req.setHeaderType(2);
            if (req.getCategory() == 2) {
              llMore.setVisibility(View.VISIBLE);
              llNo.setVisibility(View.GONE);
              viewNo.setVisibility(View.GONE);
            } else {
              llMore.setVisibility(View.GONE);
              llNo.setVisibility(View.VISIBLE);
              viewNo.setVisibility(View.VISIBLE);
            }
            break;
        }
      }
    });

    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Category 1 needs a header, plus a tax number from editNo when enterprise is checked. Any
        // other category needs all five fields, with the tax number taken from editShuihao. The
        // first empty field stops with a toast, and the remark is always optional.
        if (req.getCategory() == 1) {
          String taitou = editTaitou.getText().toString();
          String no = editNo.getText().toString();
          if (TextUtils.isEmpty(taitou)) {
            showToast("请输入发票抬头");
          } else if (rbEnterprise.isChecked() && TextUtils.isEmpty(no)) {
            showToast("请输入纳税人识别号");
          } else {
            req.setInvoiceHeader(taitou);
            req.setRemark(editMore.getText().toString());
            req.setDutyParagraph(no);
            presenter.changeInvoice(req);
          }
        } else {
          String taitou = editTaitou.getText().toString();
          String suihao = editShuihao.getText().toString();
          String bank = editBank.getText().toString();
          String num = editNum.getText().toString();
          String phone = editPhone.getText().toString();
          if (TextUtils.isEmpty(taitou)) {
            showToast("请输入发票抬头");
          } else if (TextUtils.isEmpty(suihao)) {
            showToast("请输入纳税人识别号");
          } else if (TextUtils.isEmpty(bank)) {
            showToast("请输入开户行");
          } else if (TextUtils.isEmpty(num)) {
            showToast("请输入账号");
          } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入联系电话");
          } else {
            req.setInvoiceHeader(taitou);
            req.setRemark(editMore.getText().toString());
            req.setDutyParagraph(suihao);
            req.setOpenBank(bank);
            req.setCardNumber(num);
            req.setPhone(phone);
            presenter.changeInvoice(req);
          }
        }
      }
    });
  }

  /**
   * Values are compared as strings. A category other than "1" or "2" leaves the form unchanged,
   * and category "2" always forces an enterprise header.
   */
  @Override public void getInvoiceSuc(InvoiceBean bean) {
    if (bean != null) {
      if (bean.getCategory().equals("1")) {
        llMore.setVisibility(View.GONE);
        // When the radio listeners are already registered, these checks fire them, which copies
        // category and header type into req and sets row visibility.
        rbCommon.setChecked(true);
        rbAdd.setChecked(false);
        if (bean.getHeaderType().equals("1")) {
          rbPersonage.setChecked(true);
          rbEnterprise.setChecked(false);
        } else if (bean.getHeaderType().equals("2")) {
          rbPersonage.setChecked(false);
          rbEnterprise.setChecked(true);
        }
        editTaitou.setText(bean.getInvoiceHeader());
        editNo.setText(bean.getDutyParagraph());
        editMore.setText(bean.getRemark());
      } else if (bean.getCategory().equals("2")) {
        llMore.setVisibility(View.VISIBLE);
        rbCommon.setChecked(false);
        rbAdd.setChecked(true);
        rbPersonage.setChecked(false);
        rbEnterprise.setChecked(true);
        editTaitou.setText(bean.getInvoiceHeader());
        editMore.setText(bean.getRemark());
        editShuihao.setText(bean.getDutyParagraph());
        editNum.setText(bean.getCardNumber());
        editPhone.setText(bean.getPhone());
        editBank.setText(bean.getOpenBank());
      }
    }
  }

  @Override public void changeInvoiceSuc() {
    showToast("发票信息保存成功");
    // The caller receives RESULT_OK only after a successful save; going back returns without it.
    setResult(RESULT_OK);
    finish();
  }
}

/*
 * Lists the user's addresses through AddressPresenter and handles row and child clicks. Setting a
 * default and deleting go to the presenter, while adding and editing open EditAddressActivity. A
 * successful change comes back through a View callback or onActivityResult, and each of these
 * calls getAddressList again, so the list is reloaded after every change. The presenter is created
 * at the end of initEvent, after the adapter exists, because its first result is delivered into
 * that adapter.
 */
package com.android.sfere.feature.activity.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.adapter.AddressAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.AddressBean;
import com.android.sfere.net.req.AddressReq;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welmenix.util.AppUtil;
import com.welmenix.util.DialogUtil;

import java.util.List;

/**
 * Address list. Opened from MineFragment without extras it only manages the addresses. With a
 * "from" extra ("confirm_order" or "order") a tapped row goes back as RESULT_OK with the
 * AddressBean under "info".
 */
public class AddressActivity extends BaseActivity implements AddressConstract.View {

    /**
     * Request code for the edit screen; its RESULT_OK reloads the list.
     */
    private static final int EDIT_ADDRESS = 100;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private AddressPresenter presenter;
    private AddressAdapter adapter;
    /**
     * TextUtils.isEmpty treats both null and "" as management mode, and any other value means pick
     * mode.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_address);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("收货地址");
        initEvent();
    }

    private void initEvent() {
        // "from" is read before the listeners are attached, and the row listener checks it on
        // every tap.
        from = getIntent().getStringExtra("from");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, and rows arrive later through getAddressListSuc.
        recyclerView.setAdapter(adapter = new AddressAdapter(R.layout.item_address, null));
        // Inflating against the RecyclerView's parent with attach set to false gives the empty
        // view proper layout params without adding it to that parent.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_list, (ViewGroup) recyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);

        // Only pick mode answers a row tap.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!TextUtils.isEmpty(from)) {
                    // putExtra takes the AddressBean as a Serializable or Parcelable extra, so the
                    // caller reads it back from "info" in onActivityResult.
                    setResult(RESULT_OK, new Intent().putExtra("info", adapter.getItem(position)));
                    finish();
                }
            }
        });

        adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The bean is final so that the dialog listener created below can still reach it.
                final AddressBean bean = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.defaultt:
                        // The whole record goes through toReq, and setDefaultSuc then reloads the
                        // list so the new default shows.
                        presenter.setDefault(toReq(bean));
                        break;
                    case R.id.tv_edit:
                        // Only the edit branch checks for fast clicks, because it opens a screen.
                        // The default and delete branches don't check.
                        if (!AppUtil.isFastClick()) {
                            startActivityForResult(new Intent(AddressActivity.this, EditAddressActivity.class)
                                    .putExtra("info", bean), EDIT_ADDRESS);
                        }
                        break;
                    case R.id.tv_delete:
                        // The delete runs only from the positive button, and each button dismisses
                        // the dialog itself.
                        showAlertDialog("", "您确定删除该地址吗?", "确定", "取消", false, new DialogUtil.DialogButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick(DialogInterface dialog) {
                                // Only the id is sent, and deleteAddressSuc then shows a toast and
                                // reloads.
                                presenter.deleteAddress(bean.getId());
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeButtonClick(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                        break;
                }
            }
        });

        // The presenter needs this activity both as its Context and as its View, and the first
        // load starts right away.
        presenter = new AddressPresenter(this, this);
        presenter.getAddressList();
    }

    /**
     * The whole address with IsDefault "1", as the update replaces every field.
     */
    private AddressReq toReq(AddressBean bean) {
        // Copies each listed field of the row unchanged. For example, a row with its receiver,
        // mobile, province, city, area and address yields a request with those same values and
        // IsDefault "1".
        AddressReq req = new AddressReq();
        req.setId(bean.getId());
        req.setReceive(bean.getReceive());
        req.setMobile(bean.getMobile());
        req.setProvince(bean.getProvince());
        req.setCity(bean.getCity());
        req.setArea(bean.getArea());
        req.setAddress(bean.getAddress());
        req.setIsDefault("1");
        return req;
    }

    @OnClick(R.id.btn_add)
    public void onClick(View view) {
        if (!AppUtil.isFastClick()) {
            // No "info" extra is sent here, so the edit screen opens blank for a new address. The
            // shared request code means its RESULT_OK reloads the list too.
            startActivityForResult(new Intent(this, EditAddressActivity.class), EDIT_ADDRESS);
        }
    }

    @Override
    public void getAddressListSuc(List<AddressBean> list) {
        // setNewData replaces all the rows with the list from the server.
        adapter.setNewData(list);
    }

    @Override
    public void deleteAddressSuc() {
        showToast("删除成功");
        // The list is reloaded after a delete so that the removed row disappears.
        presenter.getAddressList();
    }

    @Override
    public void setDefaultSuc() {
        presenter.getAddressList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit screen returns no RESULT_OK, so the list is left as it was.
        if (requestCode == EDIT_ADDRESS && resultCode == RESULT_OK) {
            presenter.getAddressList();
        }
    }
}

/*
 * Binds each AddressBean to an address row: receiver name, phone, and the remark joined directly
 * before the address with no separator. The default box is checked only when isDefault is exactly
 * "1". Its clicks, like those on edit and delete, get a new OnItemChildClickListener, so the
 * adapter's child-click handling deals with them rather than this class.
 */
package com.android.sfere.adapter;

import android.widget.CheckBox;

import com.android.sfere.R;
import com.android.sfere.bean.AddressBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//地址管理
public class AddressAdapter extends BaseQuickAdapter<AddressBean> {

    public AddressAdapter(int layoutResId, List<AddressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.name,item.getReceive());
        helper.setText(R.id.phone,item.getMobile());
        helper.setText(R.id.address,item.getAddressRemark()+item.getAddress());
        CheckBox defaultt= helper.getView(R.id.defaultt);
        defaultt.setChecked(item.getIsDefault().equals("1"));
        helper.setOnClickListener(R.id.defaultt,new OnItemChildClickListener());
        helper.setOnClickListener(R.id.tv_edit,new OnItemChildClickListener());
        helper.setOnClickListener(R.id.tv_delete,new OnItemChildClickListener());
    }
}

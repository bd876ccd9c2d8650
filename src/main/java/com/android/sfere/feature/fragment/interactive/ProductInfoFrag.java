package com.android.sfere.feature.fragment.interactive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.android.sfere.R;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.feature.activity.interactive.InteractiveActivity;

/**
 * Basic-info tab. It is filled by setMessage with the "System" reply, whose keys are "SN" (the
 * serial number the token carries), "Model", "Version" (firmware) and "IP". Its one command,
 * restarting the meter, goes out as {"set":"true","type":"reboot"} through the activity's
 * setParam(json, "system"); the meter answers with a "yt" reply carrying "set" (setSuc) and then
 * drops the link while it restarts.
 */
public class ProductInfoFrag extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.tv_model)
    TextView tvModel;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.tv_reboot)
    TextView tvReboot;
    // The last "System" reply: one that comes before this tab's view exists shows once it is there.
    private String message;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_product_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMessage(message);
        tvReboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteractiveActivity activity = (InteractiveActivity) getActivity();
                activity.setParam("{\"set\":\"true\",\"type\":\"reboot\"}", "system");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Null or empty input is ignored; a missing key leaves its field empty. Without a view the
     * reply is only kept.
     */
    public void setMessage(String val) {
        if (!TextUtils.isEmpty(val)) {
            message = val;
        }
        if (!TextUtils.isEmpty(message) && tvSn != null) {
            JSONObject json = JSONObject.parseObject(message);
            tvSn.setText(json.getString("SN"));
            tvModel.setText(json.getString("Model"));
            tvVersion.setText(json.getString("Version"));
            tvIp.setText(json.getString("IP"));
        }
    }

    /**
     * The activity also calls this on every disconnect, when this tab may never have been opened;
     * then there is nowhere to show it.
     */
    public void setSuc(Boolean set) {
        if (!isAdded()) {
            return;
        }
        if (set) {
            showToast("设置成功");
        } else {
            showToast("设置失败");
        }
    }
}

package com.android.sfere.feature.fragment.interactive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.android.sfere.R;
import com.android.sfere.adapter.MeasureAdapter;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.MeasureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Measure tab: the meter's live readings in the rows MeasureAdapter draws. It is filled by
 * setMessage with the "yc" reply, which maps register ids "01".."30" to values.
 */
public class ProductMeasureFrag extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    // Kept across views, so the last readings show again when the tab's view is recreated.
    private MeasureAdapter adapter = new MeasureAdapter(R.layout.item_measure, null);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_product_measure, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Null or empty input is ignored. The header comes first, then the three-phase rows (phase
     * and line voltage and current have no total register, so their total shows "-"), then
     * frequency and the four energies one value a row.
     */
    public void setMessage(String val) {
        if (!TextUtils.isEmpty(val)) {
            JSONObject json = JSONObject.parseObject(val);
            List<List<MeasureInfo>> rows = new ArrayList<>();
            rows.add(new ArrayList<MeasureInfo>());
            rows.add(row(json, "01", "02", "03", null));
            rows.add(row(json, "04", "05", "06", null));
            rows.add(row(json, "07", "08", "09", null));
            rows.add(row(json, "10", "11", "12", "13"));
            rows.add(row(json, "14", "15", "16", "17"));
            rows.add(row(json, "18", "19", "20", "21"));
            rows.add(row(json, "22", "23", "24", "25"));
            for (String id : new String[]{"26", "27", "28", "29", "30"}) {
                rows.add(row(json, id));
            }
            adapter.setNewData(rows);
        }
    }

    // A null id stands for a reading the meter does not have; its value is null.
    private List<MeasureInfo> row(JSONObject json, String... ids) {
        List<MeasureInfo> row = new ArrayList<>();
        for (String id : ids) {
            row.add(new MeasureInfo(id, id == null ? null : json.getString(id)));
        }
        return row;
    }
}

/*
 * Lets the user edit one profile text field, chosen by the "name" intent extra, and saves it
 * through UserInfoPresenter. The toolbar's save item builds a UserReq from the trimmed input. When
 * editSuc fires, the same label decides which field of the cached user info is updated, a
 * UserEvent is posted and the screen closes.
 */
package com.android.sfere.feature.activity.userinfo;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.IndustryBean;
import com.android.sfere.event.UserEvent;
import com.android.sfere.net.req.UserReq;
import com.welmenix.user.UserInfoManager;
import com.welmenix.view.ClearEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditAct extends BaseActivity implements UserConstract.View{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit)
    ClearEditText edit;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    private UserInfoPresenter presenter;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit);
        ButterKnife.bind(this);
        // name is both the title text and the key that picks the field in save and editSuc, so it
        // must be present because equals is called on it.
        name = getIntent().getStringExtra("name");
        // The "content" extra is required because trim is called on it directly; the placeholder
        // text "请完善信息" counts as no value and is not prefilled.
        String content = getIntent().getStringExtra("content").trim();
        tvTitle.setText(name);
        edit.setHint("请输入您的" + name);
        if (!content.equals("请完善信息")) edit.setText(content);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.inflateMenu(R.menu.save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                save();
                return true;
            }
        });

        initEvent();
    }

    private void save() {
        UserReq req = new UserReq();
        // Only these two labels map to types "1" and "2"; any other label sends the request with
        // no type set.
        if (name.equals("昵称")) req.setType("1");
        else if (name.equals("真实姓名")) req.setType("2");
        req.setValue(edit.getText().toString().trim());
        presenter.edituser(req);
    }

    private void initEvent() {
        presenter = new UserInfoPresenter(this, this);

    }

    @Override
    public void getWorkTypeSuc(List<IndustryBean> list) {

    }

    @Override
    public void editSuc() {
        showToast("修改成功");
        // Reads the edit box again instead of the value that was sent, so it relies on the text
        // being unchanged since save.
        if (name.equals("昵称"))
            UserInfoManager.getInstance().getUserInfo().setNickName(edit.getText().toString().trim());
        else if (name.equals("真实姓名"))
            UserInfoManager.getInstance().getUserInfo().setTrueName(edit.getText().toString().trim());
        // Posts UserEvent so that subscribers can refresh the user data they show before this
        // screen finishes.
        EventBus.getDefault().post(new UserEvent());

        this.finish();
    }

    @Override
    public void changeAvaterSuc(String url) {

    }
}

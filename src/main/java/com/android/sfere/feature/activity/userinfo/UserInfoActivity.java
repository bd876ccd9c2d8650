/*
 * Shows the signed-in user's profile and sends edits to it. Fields are filled from
 * UserInfoManager's cached UserInfo, and each row opens an editor screen, a picker, or another
 * screen. Pickers write a type code and a value into the shared UserReq and call
 * presenter.edituser. The presenter's editSuc callback then branches on req.getType() to update
 * the cached UserInfo, so req must still describe the edit whose reply arrives. Region data is
 * parsed from the city.json asset on a background thread driven by mHandler messages, and isLoaded
 * keeps the region picker closed until that parse ends. An avatar picked through ImagePicker is
 * recorded in onActivityResult and uploaded in onResume.
 */
package com.android.sfere.feature.activity.userinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.IndustryBean;
import com.android.sfere.bean.JsonBean;
import com.android.sfere.event.AvaterEvent;
import com.android.sfere.event.UserEvent;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.feature.activity.changePhone.ChangePhoneActivity;
import com.android.sfere.feature.activity.changePwd.ChangePwdActivity;
import com.android.sfere.net.req.UserReq;
import com.android.sfere.utils.GetJsonDataUtil;
import com.android.sfere.view.ChooseAvatarPop;
import com.android.sfere.widget.roundimageview.RoundedImageView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.welmenix.user.UserInfo;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;
import com.welmenix.util.GlideUtil;
import com.welmenix.util.TimeUtil;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Implements UserConstract.View so the presenter can report back through editSuc, changeAvaterSuc
 * and getWorkTypeSuc.
 */
public class UserInfoActivity extends BaseActivity implements UserConstract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.ll_body)
    LinearLayout llBody;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_work_type)
    TextView tvWorkType;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_work_place)
    TextView tvWorkPlace;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_referrer)
    TextView tvReferrer;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.rl_real_name)
    RelativeLayout rlRealName;
    @BindView(R.id.rl_sex)
    RelativeLayout rlSex;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.rl_work_type)
    RelativeLayout rlWorkType;
    @BindView(R.id.rl_work_place)
    RelativeLayout rlWorkPlace;
    @BindView(R.id.rl_pwd)
    RelativeLayout rlPwd;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    /**
     * One request object is reused by every edit: type "3" is sex, "4" birthday, "6" industry and
     * "7" region, each set just before presenter.edituser.
     */
    private UserReq req;
    private UserInfoPresenter presenter;

    private ChooseAvatarPop chooseAvatarPop;
    private ImagePicker imagePicker;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int IMAGE_PICK = 100;
    /**
     * Ids picked in the industry and region pickers are kept here until editSuc copies them into
     * the cached UserInfo.
     */
    private String industryId;
    private String provinceId;
    private String cityId;
    private String areaId;
    @BindView(R.id.iv_avater)
    RoundedImageView ivAvater;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userinfo);
        // Registers for UserEvent; onDestroy unregisters, so these two calls must stay paired.
        EventBus.getDefault().register(this);
        // Binding must follow setContentView and come before the first use of a bound view, such
        // as toolbar on the next line.
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("个人信息");
        initEvent();
    }

    private void initEvent() {
        // The worker only posts MSG_LOAD_DATA; mHandler then starts the real parse thread, so the
        // parse starts at most once even if this runs again.
        new Thread(new Runnable() {  //开始加载数据（解析Json数据）
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_LOAD_DATA);
            }
        }).start();
        req = new UserReq();
        presenter = new UserInfoPresenter(UserInfoActivity.this, this);
        // The reply arrives asynchronously in getWorkTypeSuc; until then industryList is empty and
        // chooseType refuses to open.
        presenter.getWorkType();
        chooseAvatarPop = new ChooseAvatarPop(UserInfoActivity.this);
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        GlideUtil.loadCircleImg(UserInfoActivity.this, userInfo.getPhoto(), ivAvater);
        // The placeholder appears when the nickname consists only of digits; the other fields test
        // for empty text instead.
        tvNickName.setText(TextUtils.isDigitsOnly(userInfo.getNickName()) ? "请完善信息" :userInfo.getNickName());
        tvName.setText(TextUtils.isEmpty(userInfo.getTrueName()) ? "请完善信息" :userInfo.getTrueName());
        // Sex code "1" shows 男 and any other code shows 女; editSuc writes "1" or "2" back from the
        // label.
        tvSex.setText(userInfo.getSex().equals("1") ? "男" : "女");
        // A birthday of "0" marks it as unset; any other value is formatted by TimeUtil as
        // yyyy-MM-dd.
        tvBirthday.setText(userInfo.getBirthday().equals("0") ? "请完善信息" : TimeUtil.formatTime(userInfo.getBirthday(), "yyyy-MM-dd"));
        tvPhone.setText(TextUtils.isEmpty(userInfo.getMobile()) ? "" : userInfo.getMobile());
        tvWorkType.setText(TextUtils.isEmpty(userInfo.getIndustryName()) ? "" : userInfo.getIndustryName());
        tvWorkPlace.setText(TextUtils.isEmpty(userInfo.getCityName()) ? "" : userInfo.getCityName());
        // Order matters: the picker returns index 0 for 男 and 1 for 女, and the listener looks the
        // label up by that index.
        sexList.add("男");
        sexList.add("女");
        optionsPicker = new OptionsPickerBuilder(UserInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvSex.setText(sexList.get(options1));
                // The value sent is the label itself, for example "女", read back from the view
                // just set.
                req.setType("3");
                req.setValue(tvSex.getText().toString().trim());
                presenter.edituser(req);
            }
        })
                .setTitleText("选择性别")
                .setDividerColor(ContextCompat.getColor(UserInfoActivity.this, R.color.green_main))
                .setTitleSize(18)
                .setContentTextSize(15)
                .setOutSideCancelable(true)
                .setSubmitColor(ContextCompat.getColor(UserInfoActivity.this, R.color.green_main))
                .setCancelColor(ContextCompat.getColor(UserInfoActivity.this, R.color.colorHintText))
                .setTextColorCenter(ContextCompat.getColor(UserInfoActivity.this, R.color.green_main))
                .build();

        optionsPicker.setPicker(sexList);

        // selectedDate is the current time and sets the wheel's starting position. Calendar months
        // are zero-based, so 0 below is January and 11 is December.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        endDate.set(2020, 11, 31);

        timePickerView = new TimePickerBuilder(UserInfoActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvBirthday.setText(TimeUtil.formatTime(date, "yyyy-MM-dd"));
                // The birthday goes out as the yyyy-MM-dd text; editSuc parses the same text back
                // for the cache.
                req.setType("4");
                req.setValue(tvBirthday.getText().toString().trim());
                presenter.edituser(req);
            }
        }).setTitleText("选择生日")
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(15)//滚轮文字大小
                .setSubCalSize(16)//确定和取消文字大小
                .setTitleSize(18)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setDividerColor(ContextCompat.getColor(UserInfoActivity.this, R.color.green_main))
                .setSubmitColor(ContextCompat.getColor(UserInfoActivity.this, R.color.green_main))
                .setCancelColor(ContextCompat.getColor(UserInfoActivity.this, R.color.colorHintText))
                .setTextColorCenter(ContextCompat.getColor(UserInfoActivity.this, R.color.green_main))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//年月日时分秒的标签文字
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();


    }

    @OnClick({R.id.rl_nickname, R.id.rl_about_us, R.id.rl_pwd, R.id.rl_birthday, R.id.rl_real_name, R.id.rl_avatar, R.id.rl_phone, R.id.rl_work_type, R.id.rl_work_place, R.id.rl_sex})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_nickname:
                // Every branch acts only when AppUtil.isFastClick() returns false, so a quick
                // second tap does nothing.
                if (!AppUtil.isFastClick()) {
                    // EditAct gets the row label under "name" and the current text under
                    // "content".
                    startActivity(new Intent(mContext, EditAct.class).putExtra("name", "昵称").
                            putExtra("content", tvNickName.getText().toString()));
                }
                break;
            case R.id.rl_real_name:
                if (!AppUtil.isFastClick()) {
                    startActivity(new Intent(mContext, EditAct.class).putExtra("name", "真实姓名").
                            putExtra("content", tvName.getText().toString()));
                }
                break;
            case R.id.rl_sex:
                if (!AppUtil.isFastClick()) {
                    optionsPicker.show();
                }
                break;
            case R.id.rl_birthday:
                if (!AppUtil.isFastClick()) {
                    timePickerView.show();
                }
                break;
            case R.id.rl_work_type:
                if (!AppUtil.isFastClick()) {
                    chooseType();
                }
                break;
            case R.id.rl_work_place:
                if (!AppUtil.isFastClick()) {
                    hideSoft(tvWorkPlace);
                    // isLoaded is set only when mHandler handles MSG_LOAD_SUCCESS, so an early tap
                    // just shows a toast.
                    if (isLoaded) {
                        //条件选择器
                        showPickerView();
                    } else {
                        Toast.makeText(UserInfoActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_avatar:
                if (!AppUtil.isFastClick()) {
                    imagePick();
                }
                break;
            case R.id.rl_phone:
                if (!AppUtil.isFastClick()) {
                    startActivity(new Intent(this,ChangePhoneActivity.class));

                }
                break;
            case R.id.rl_pwd:
                if (!AppUtil.isFastClick()){
                    startActivity(new Intent(this,ChangePwdActivity.class));
                }
                break;
            case R.id.rl_about_us:
                if (!AppUtil.isFastClick()){
                    Intent intent = new Intent(this, H5Activity.class);
                    intent.putExtra("title", "关于我们");
                    intent.putExtra("url", "https://api.app.example/html/about.html?Id=31");
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * The picker is rebuilt on every tap from industryList, which getWorkTypeSuc fills
     * asynchronously. A tap before that reply arrives opens no picker.
     */
    private void chooseType() {
        if (industryList.isEmpty()) {
            showToast("行业数据加载中，请稍后");
            return;
        }
        //条件选择器
        typePicker = new OptionsPickerBuilder(UserInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvWorkType.setText(industryList.get(options1).getTitle());
                // The id is kept because editSuc copies it into UserInfo after the server
                // confirms.
                industryId = industryList.get(options1).getId();
                req.setType("6");
                // The server gets the industry id, while the view shows its title.
                req.setValue(industryList.get(options1).getId());
                presenter.edituser(req);
            }
        })
                .setTitleText("选择行业")
                .setDividerColor(ContextCompat.getColor(UserInfoActivity.this, R.color.green_main))
                .setTitleSize(18)
                .setContentTextSize(15)
                .setOutSideCancelable(true)
                .setSubmitColor(ContextCompat.getColor(UserInfoActivity.this, R.color.green_main))
                .setCancelColor(ContextCompat.getColor(UserInfoActivity.this, R.color.colorHintText))
                .setTextColorCenter(ContextCompat.getColor(UserInfoActivity.this, R.color.green_main))
                .build();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < industryList.size(); i++) {
            list.add(industryList.get(i).getTitle());
        }
        typePicker.setPicker(list);
        typePicker.show();

    }

    private void imagePick() {
        // ImagePicker is a shared instance, so every option is set again before each launch.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(GlideImageLoader.getInstance());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setMultiMode(false);                      //设置单选模式
        imagePicker.setCrop(false);                           //不裁剪
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setOutPutX(300);                          //保存文件的宽度。单位像素
        imagePicker.setOutPutY(300);                          //保存文件的高度。单位像素
        imagePicker.setFocusWidth(600);                       //焦点框的宽度。单位像素(圆形自动取最大正方形)
        imagePicker.setFocusHeight(600);                      //焦点框的高度。单位像素(圆形自动取最大正方形)
        Intent intent = new Intent(this, ImageGridActivity.class);
        // The chosen image comes back through onActivityResult under IMAGE_PICK.
        startActivityForResult(intent, IMAGE_PICK);
    }

    @Override
    public void editSuc() {

        // Branches on the type of the last request put into req, so the toast and the cache update
        // match whichever edit was sent most recently.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (req.getType().equals("3")) {
            showToast("性别更新成功");
            // Turns the shown label back into a code: 男 becomes "1" and anything else "2",
            // matching the mapping used when the screen is filled.
            if (tvSex.getText().toString().equals("男")){
                userInfo.setSex("1");
            }else {
                userInfo.setSex("2");
            }
        } else if (req.getType().equals("4")) {
            showToast("生日更新成功");
            // Parses the yyyy-MM-dd text with TimeUtil and stores the result as a string, the form
            // that the display code formats back.
            userInfo.setBirthday(""+TimeUtil.parseTime(tvBirthday.getText().toString(),"yyyy-MM-dd"));
        } else if (req.getType().equals("5")) {
            showToast("头像更新成功");

        } else if (req.getType().equals("6")) {
            showToast("行业类型更新成功");
            userInfo.setIndustry(industryId);
            userInfo.setIndustryName(tvWorkType.getText().toString());


        } else if (req.getType().equals("7")) {
            // These ids were stored by the region picker's listener just before it sent the
            // request.
            userInfo.setProvince(provinceId);
            userInfo.setCity(cityId);
            userInfo.setArea(areaId);
            userInfo.setCityName(tvWorkPlace.getText().toString());
            showToast("所在地区更新成功");

        }
    }

    @Override
    public void changeAvaterSuc(String url) {
        showToast("头像上传成功");
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        userInfo.setPhoto(url);
        // Other subscribers receive AvaterEvent and can reload the avatar from the updated
        // UserInfo.
        EventBus.getDefault().post(new AvaterEvent());

    }

    private OptionsPickerView optionsPicker;
    private TimePickerView timePickerView;
    private OptionsPickerView typePicker;

    /**
     * Filled with the two labels in initEvent and given to optionsPicker; listeners index into it.
     */
    ArrayList<String> sexList = new ArrayList<>();
    /**
     * Appended to by getWorkTypeSuc and read by position in chooseType's listener.
     */
    ArrayList<IndustryBean> industryList = new ArrayList<>();
    /**
     * Set once by mHandler so that the city.json parse thread is created only a single time.
     */
    private Thread thread;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    @Override
    public void getWorkTypeSuc(List<IndustryBean> list) {
        // Appends, so a second reply would add its entries after those already present.
        industryList.addAll(list);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // Drops any queued load messages so none is handled after the activity is destroyed; a
            // parse thread already running is not stopped here.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on the main thread because it touches views. It refreshes the avatar, names, sex and
     * birthday, but not phone, industry or region.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent event) {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        GlideUtil.loadCircleImg(UserInfoActivity.this, userInfo.getPhoto(), ivAvater);
        tvNickName.setText(TextUtils.isDigitsOnly(userInfo.getNickName()) ? "请完善信息" :userInfo.getNickName());
        tvName.setText(TextUtils.isEmpty(userInfo.getTrueName()) ? "请完善信息" :userInfo.getTrueName());
        tvSex.setText(userInfo.getSex().equals("1") ? "男" : "女");
        tvBirthday.setText(userInfo.getBirthday().equals("0") ? "请完善信息" : TimeUtil.formatTime(userInfo.getBirthday(), "yyyy-MM-dd"));
    }


    private boolean isSelectImage = false;
    private ImageItem imageItem;
    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult only records the pick; the upload waits until here, and the flag is
        // cleared first so it happens once per pick.
        if (isSelectImage) {
            isSelectImage = false;
            List<String> files = new ArrayList<>();
            files.add(imageItem.path);
            // Shows the local file at once, before presenter.changeAvater reports the upload
            // through changeAvaterSuc.
            GlideUtil.loadCircleImg(UserInfoActivity.this, imageItem.path, ivAvater);
            presenter.changeAvater(files);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagePicker reports a selection with RESULT_CODE_ITEMS, not RESULT_OK, so other result
        // codes are ignored.
        if (requestCode == IMAGE_PICK && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Single-select mode is set in imagePick, so only the first item is used.
                imageItem = images.get(0);
                isSelectImage = true;
            } else {
                showToast("没有数据");
            }
        }

    }


    /**
     * The three lists run in parallel: options1Items[p] is a province, options2Items[p][c] its
     * city, and options3Items[p][c][k] a county, the same indices the picker returns.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();

    private ArrayList<ArrayList<JsonBean.CitiesBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean.CitiesBean.CountiesBean>>> options3Items = new ArrayList<>();

    private boolean isLoaded = false;


    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(UserInfoActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String addressId;
                // A city with no counties holds a single null entry, so this test picks between a
                // three-part and a two-part address.
                if (options3Items.get(options1).get(options2).get(options3) != null) {
                    tvWorkPlace.setText(options1Items.get(options1).getPickerViewText()
                            + " " + options2Items.get(options1).get(options2).getAreaName()
                            + " " + options3Items.get(options1).get(options2).get(options3).getAreaName());
                    provinceId = options1Items.get(options1).getAreaId();
                    cityId = options2Items.get(options1).get(options2).getAreaId();
                    areaId = options3Items.get(options1).get(options2).get(options3).getAreaId();
                    // With province id "A", city id "B" and county id "C", the value sent is
                    // "A-B-C"; without a county the else branch sends "A-B-0".
                    addressId = provinceId + "-" + cityId + "-" + areaId;
                } else {
                    tvWorkPlace.setText(options1Items.get(options1).getPickerViewText()
                            + " " + options2Items.get(options1).get(options2).getAreaName());
                    provinceId = options1Items.get(options1).getAreaId();
                    cityId = options2Items.get(options1).get(options2).getAreaId();
                    addressId = provinceId + "-" + cityId + "-" + 0;
                }
                req.setType("7");
                req.setValue(addressId);
                presenter.edituser(req);

            }
        })
                .setTitleText("所在地区")
                .setDividerColor(Color.BLACK)
                .setTitleSize(18)
                .setContentTextSize(15)
                .setSubmitColor(ContextCompat.getColor(UserInfoActivity.this, R.color.green_main))
                .setCancelColor(ContextCompat.getColor(UserInfoActivity.this, R.color.colorHintText))
                .setTextColorCenter(ContextCompat.getColor(UserInfoActivity.this, R.color.green_main))
                .build();
        // Passing all three lists makes a three-level picker whose index lists line up with the
        // lists built in initJsonData.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Runs on the parse thread started by mHandler and fills the three region lists read later by
     * showPickerView.
     */
    private void initJsonData() {//解析data

        // Reads the city.json asset through GetJsonDataUtil as one string before Gson parsing.
        String JsonData = new GetJsonDataUtil().getJson(UserInfoActivity.this, "city.json");//获取json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;


        // For each province, builds its city list and a parallel list of county lists, one per
        // city.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<JsonBean.CitiesBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<JsonBean.CitiesBean.CountiesBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCities().size(); c++) {//遍历该省份的所有城市
                JsonBean.CitiesBean citiesBean = jsonBean.get(i).getCities().get(c);
                CityList.add(citiesBean);//添加城市


                ArrayList<JsonBean.CitiesBean.CountiesBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //无地区数据时添加 null，保持三级数据长度一致
                if (jsonBean.get(i).getCities().get(c).getAreaName() == null
                        || jsonBean.get(i).getCities().get(c).getCounties().size() == 0) {
                    City_AreaList.add(null);
                } else {
                    // Counties are copied in order, so picker index k maps to the k-th county of
                    // that city.
                    City_AreaList.addAll(jsonBean.get(i).getCities().get(c).getCounties());
                }
                Province_AreaList.add(City_AreaList);//添加该城市的地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Posted after the loops even if parseData failed, in which case isLoaded becomes true
        // with only the provinces parsed before the error.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Parses each array element separately with Gson. On any exception it posts MSG_LOAD_FAILED
     * and returns the entries parsed so far, or an empty list if the array itself failed to parse.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
    /**
     * A Handler created without a Looper is tied to the thread that builds the activity, so
     * handleMessage runs on the main thread and may show toasts and set isLoaded.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // MSG_LOAD_DATA can arrive more than once, but the null check creates and
                    // starts the parse thread only once.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    // This flag is what lets the region row in onClick open showPickerView.
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    Toast.makeText(UserInfoActivity.this, "Parse Failed", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}

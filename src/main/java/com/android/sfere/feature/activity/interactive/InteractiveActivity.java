/*
 * Shows three tabs (measure, settings, basic info) that read from and write to a device over one
 * TCP link held by the shared TaskCenter. Each TaskCenter callback only packs its data into a
 * Message for handler, using codes 99 (reply received), 100 (connected), 110 (disconnected) and
 * 120 (send failed), so all view updates run in handleMessage. After a connect the activity sends
 * a token request, and the token reply triggers the data request for the tab selected in pos.
 * Other replies go to a fragment according to their "type" field. For the "yt" acknowledgement of
 * setParam, the fragment is chosen by the from field. The link is dropped in onPause.
 */
package com.android.sfere.feature.activity.interactive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.SfereNetInfo;
import com.android.sfere.bean.SfereTokenInfo;
import com.android.sfere.feature.fragment.interactive.ProductInfoFrag;
import com.android.sfere.feature.fragment.interactive.ProductMeasureFrag;
import com.android.sfere.feature.fragment.interactive.ProductSetFrag;
import com.android.sfere.tcp.TaskCenter;
import com.welmenix.util.GsonUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.io.IOException;
import java.util.ArrayList;

public class InteractiveActivity extends BaseActivity {
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.img_setting) ImageButton imgSetting;
  @BindView(R.id.tab) SlidingTabLayout tab;
  @BindView(R.id.viewpager) ViewPager viewpager;
  private ArrayList<Fragment> fragments;
  private ProductMeasureFrag productMeasureFrag;
  private ProductSetFrag productSetFrag;
  private ProductInfoFrag productInfoFrag;
  private SfereNetInfo info;
  private boolean isLink = false;
  private TaskCenter taskCenter;

  /**
   * Created with the no-argument constructor while the activity is built on the main thread, so it
   * handles messages on the main looper.
   */
  @SuppressLint("HandlerLeak") Handler handler = new Handler() {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP) @Override public void handleMessage(Message msg) {
      String message = msg.getData().getString("msg");
      // Connected messages come from sendEmptyMessage with no bundle, so getData is empty here and
      // sendType reads 0, which is what makes case 100 send the token.
      int sendType = msg.getData().getInt("sendType");
      switch (msg.what) {
        //解析数据
        case 99:
          hideLoading();
          // Replies are JSON objects carrying "type", "val" and, for acknowledgements, a boolean
          // "set".
          JSONObject obj = JSONObject.parseObject(message);
          String type = obj.getString("type");
          String val = obj.getString("val");
          Boolean set = obj.getBoolean("set");

          // The token reply starts the fetch for the current tab, for example pos 1 calls sendYt;
          // any value other than 0 or 1 falls through to sendSys.
          if (sendType == TaskCenter.ATTESTATION_TOKEN) {
            if (pos == 0) {
              sendYc();
            } else if (pos == 1) {
              sendYt();
            } else {
              sendSys();
            }
          } else {
            // Matching is case-sensitive: "YT" carries settings data for the settings tab, while
            // lowercase "yt" is the result of a setParam call.
            if (type.equals("System")) {
              productInfoFrag.setMessage(val);
            } else if (type.equals("yc")) {
              productMeasureFrag.setMessage(val);
            } else if (type.equals("YT")) {
              productSetFrag.setMessage(val);
            } else if (type.equals("yt")) {
              // from holds the tab that last called setParam; while it is still empty, neither
              // fragment gets the result.
              if (from.equals("system")) {
                productInfoFrag.setSuc(set);
              } else if (from.equals("yt")) {
                productSetFrag.setSuc(set);
              }
            }
          }

          Log.e("TAG", "handleMessage: " + message);
          break;
        //连接成功
        case 100:
          showToast("连接成功");
          isLink = true;
          imgSetting.setImageResource(R.mipmap.ic_link_suc);
          if (sendType == 0) {
            sendToken();
          }
          break;
        //断开连接
        case 110:
          hideLoading();
          isLink = false;
          // Only this exact disconnect text starts an automatic reconnect; any other text is shown
          // as an error and switches the icon to the failed state.
          if (message.equals("网络断开，请重连！")) {
            showToast("正在尝试重连，请稍后！");
            showLoading();
            connectTcp();
          } else {
            imgSetting.setImageResource(R.mipmap.ic_link_fail);
            showToast(message);
            // isLink was cleared just above, so for from "system" the info fragment is passed
            // true; for any other value it is passed false.
            if (from.equals("system")) {
              if (!isLink){
                productInfoFrag.setSuc(true);
              }else {
                productInfoFrag.setSuc(false);
              }
            } else {
              productInfoFrag.setSuc(false);
            }
          }
          break;
        //发送失败
        case 120:
          hideLoading();
          showToast(message);
          break;
      }
    }
  };
  /**
   * Written only by setParam and read when a "yt" reply or a disconnect arrives.
   */
  private String from = "";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_interactive);
    ButterKnife.bind(this);
    initToolbar();
    initEvent();
    // A connection is opened only when the launching intent carries "info", and only once
    // initEvent has set TaskCenter's callbacks, which a quick connect calls at once.
    if (getIntent().hasExtra("info")) {
      // info supplies the server address and port for connectTcp and the SN for sendToken.
      info = (SfereNetInfo) getIntent().getSerializableExtra("info");
      showLoading();
      connectTcp();
    }
  }

  private void initToolbar() {
    // initEvent registers its callbacks on this instance, so initToolbar must run first.
    taskCenter = TaskCenter.sharedCenter();
    toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    tvTitle.setText("产品交互");
  }

  private void initEvent() {
    // The order of titles and fragments must match the tab index stored in pos, which
    // handleMessage and the tab listener use as 0 = measure, 1 = settings, 2 = info.
    String[] titles = { "测量", "设置", "基本信息" };
    fragments = new ArrayList<>();
    productMeasureFrag = new ProductMeasureFrag();
    fragments.add(productMeasureFrag);
    productSetFrag = new ProductSetFrag();
    fragments.add(productSetFrag);
    productInfoFrag = new ProductInfoFrag();
    fragments.add(productInfoFrag);

    //设置预加载
    viewpager.setOffscreenPageLimit(0);
    tab.setViewPager(viewpager, titles, InteractiveActivity.this, fragments);
    //断开连接
    taskCenter.setDisconnectedCallback(new TaskCenter.OnServerDisconnectedCallbackBlock() {
      @Override public void callback(IOException e) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // This exception text is the message that case 110 compares against to decide whether to
        // reconnect.
        bundle.putString("msg", e.getMessage());
        msg.setData(bundle);
        msg.what = 110;
        handler.sendMessage(msg);
      }
    });
    //连接成功
    taskCenter.setConnectedCallback(new TaskCenter.OnServerConnectedCallbackBlock() {
      @Override public void callback() {
        handler.sendEmptyMessage(100);
      }
    });
    //接收消息
    taskCenter.setReceivedCallback(new TaskCenter.OnReceiveCallbackBlock() {
      @Override public void callback(String receicedMessage, int sendType) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("msg", receicedMessage);
        bundle.putInt("sendType", sendType);
        msg.setData(bundle);
        msg.what = 99;
        handler.sendMessage(msg);
      }
    });
    //发送失败
    taskCenter.setSendFailCallback(new TaskCenter.OnServerSendFailCallbackBlock() {
      @Override public void callback(String receicedMessage) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("msg", receicedMessage);
        msg.setData(bundle);
        msg.what = 120;
        handler.sendMessage(msg);
      }
    });
    // One button toggles the link: when not linked it connects at once, and when linked it asks
    // for confirmation before disconnecting.
    imgSetting.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!isLink) {
          showToast("正在尝试连接，请稍后！");
          showLoading();
          connectTcp();
        } else {
          new AlertDialog.Builder(InteractiveActivity.this).setTitle("提示")
              .setMessage("您确定断开连接吗？")
              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  taskCenter.disconnect();
                }
              })
              .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              })
              .create()
              .show();
        }
      }
    });
    tab.setOnTabSelectListener(new OnTabSelectListener() {
      @Override public void onTabSelect(int position) {
        // Stored so that a later token reply, after a reconnect, re-requests data for this tab.
        pos = position;
        if (position == 0) {
          sendYc();
        } else if (position == 1) {
          sendYt();
        } else if (position == 2) {
          sendSys();
        }
      }

      @Override public void onTabReselect(int position) {
      }
    });
  }

  //发送yc
  public void sendYc() {
    // Each send shows loading. It is hidden when a reply, a disconnect or a send failure reaches
    // the handler.
    showLoading();
    String json = "{\"get\":\"true\",\"type\":\"yc\"}";
    taskCenter.send(json.getBytes(), TaskCenter.GET_YC);
  }

  //发送认证
  public void sendToken() {
    showLoading();
    SfereTokenInfo sfereTokenInfo = new SfereTokenInfo();
    sfereTokenInfo.setType("token");
    // Only reached after case 100, and a connect is started only when info is non-null.
    sfereTokenInfo.setSN(info.getSN());
    sfereTokenInfo.setSet("true");
    taskCenter.send(GsonUtil.toJsonStr(sfereTokenInfo).getBytes(), TaskCenter.ATTESTATION_TOKEN);
  }

  //发送yt
  public void sendYt() {
    showLoading();
    String json = "{\"get\":\"true\",\"type\":\"yt\"}";
    taskCenter.send(json.getBytes(), TaskCenter.GET_YT);
  }

  //发送系统
  public void sendSys() {
    showLoading();
    String json = "{\"get\":\"true\",\"type\":\"sys\"}";
    taskCenter.send(json.getBytes(), TaskCenter.GET_SYS);
  }

  //连接
  public void connectTcp() {
    // Without info, no connect is attempted and no callback follows.
    if (info != null) {
      TaskCenter.sharedCenter()
          .connect(info.getTcp_server(), info.getTcp_port(), TaskCenter.CONNECT_SFERE);
    }
  }

  public int pos = 0;

  //设置参数
  public void setParam(String json, String from) {
    this.from = from;
    showLoading();
    taskCenter.send(json.getBytes(), TaskCenter.SET_PARAM);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override protected void onPause() {
    super.onPause();
    // Nothing in this class reconnects on resume; a new link needs the settings button.
    taskCenter.disconnect();
  }
}

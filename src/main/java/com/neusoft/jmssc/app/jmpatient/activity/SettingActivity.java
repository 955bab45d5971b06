/*
 * Settings screen with three slide switches: one clears the image loader's disk and memory caches,
 * one toggles mobile-data use and one toggles in-app push. initData reads the saved switch states
 * from the "setting" preferences before initView binds the switches, so initData must run first.
 * The current mobile-data state comes back through the NetEnableListener callback
 * onGetEnableStatus, and MyHandler carries it onto the UI thread before the switch is touched. The
 * listener registered in initData is removed in onDestroy.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.service.InAppPushService;
import com.neusoft.jmssc.app.util.ActivityUtil;
import com.neusoft.jmssc.app.util.NetworkSettingUtils;
import com.neusoft.jmssc.app.util.SharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * @ClassName: SettingActivity
 * @Description: 设置界面
 */
public class SettingActivity extends BaseActivity implements
        NetworkSettingUtils.NetEnableListener
{

    private SharedPreferences sp;
    private String packageNameString = "";
    private SlipButton slipButton_cache;
    private SlipButton slipButton_info;
    private SlipButton slipButton_internet;
    private ImageView img_cancle;
    /**
     * initData overwrites this with the stored value, which defaults to true when nothing has been
     * saved.
     */
    private boolean pushMessageOpen = false; // 是否开启消息推送，默认为true
    private boolean net3gOpen = true; // 3g网络，默认为true
    /**
     * Created when the activity is constructed, so it is bound to the UI thread's looper and its
     * messages are handled there.
     */
    private MyHandler handler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_setting_layout);
        // initData loads the stored flags that initView then uses as the initial switch positions.
        initData();
        initView();
    }

    private void initData()
    {
        NetworkSettingUtils.init(this.getApplicationContext());// 初始化网络设置工具
        // Registers this activity so status results arrive in onGetEnableStatus; onDestroy undoes
        // this.
        NetworkSettingUtils.initListener(this);
        sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
        pushMessageOpen = sp.getBoolean("push_message_open", true);
        net3gOpen = sp.getBoolean("3g_net_open", true);
    }

    private void initView()
    {
        slipButton_cache = (SlipButton) findViewById(R.id.slipBtn);
        slipButton_internet = (SlipButton) findViewById(R.id.slipBtn2);
        ActivityUtil.getInstance().addActivity(this);
        // 接收推送消息
        slipButton_info = (SlipButton) findViewById(R.id.slipBtn3);
        img_cancle = (ImageView) findViewById(R.id.btn_cacle);

        img_cancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        slipButton_cache.SetOnChangedListener(new OnChangedListener()
        {

            @Override
            public void OnChanged(boolean CheckState)
            {
                System.out.println("点击事件====");
                // The cache is cleared through the image loader's two caches; the package name is
                // only kept in packageNameString.
                packageNameString = mPackageName();
                ImageLoader.getInstance().clearDiscCache();
                ImageLoader.getInstance().clearMemoryCache();
            }
        });

        // 设置3g网络开关
        slipButton_internet.setChooseStatus(net3gOpen);
        slipButton_internet.SetOnChangedListener(new OnChangedListener()
        {

            @Override
            public void OnChanged(boolean CheckState)
            {
                // The flag is toggled from its own previous value, not copied from CheckState,
                // while set3gNetEnable receives CheckState itself; with net3gOpen true, a tap
                // makes the flag false and stores false under "3g_net_open".
                if (net3gOpen)
                {
                    net3gOpen = false;
                }
                else
                {
                    net3gOpen = true;
                }
                NetworkSettingUtils.set3gNetEnable(getApplicationContext(),
                        "com.neusoft.jmssc.app.jmpatient", CheckState);
                // Re-applies the toggled flag so the switch shows the same state that is persisted
                // next.
                slipButton_internet.setChooseStatus(net3gOpen);
                SharedPreferenceUtil.setSp(getApplicationContext(), "setting",
                        "3g_net_open",
                        net3gOpen);
            }
        });

        // 设置是否关闭消息推送
        slipButton_info.setChooseStatus(pushMessageOpen);
        slipButton_info.SetOnChangedListener(new OnChangedListener()
        {
            @Override
            public void OnChanged(boolean CheckState)
            {
                // Turning push off sends ACTION_LOGOUT to InAppPushService and turning it on sends
                // ACTION_CONNECT; each startService call runs on a new background thread.
                if (pushMessageOpen)
                {
                    pushMessageOpen = false;
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            Intent intent = new Intent(
                                    InAppPushService.ACTION_LOGOUT, null, SettingActivity.this, InAppPushService.class);
                            startService(intent);
                        }
                    }.start();
                }
                else
                {
                    pushMessageOpen = true;
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            Intent intent = new Intent(
                                    InAppPushService.ACTION_CONNECT, null, SettingActivity.this, InAppPushService.class);
                            startService(intent);
                        }
                    }.start();
                }
                // The switch and the "push_message_open" preference change immediately, without
                // waiting for the service to act.
                slipButton_info.setChooseStatus(pushMessageOpen);
                SharedPreferenceUtil
                        .setSp(getApplicationContext(),
                                "setting",
                                "push_message_open",
                                pushMessageOpen);
            }
        });
        // On a rooted device the current mobile-data state is requested and returns through
        // onGetEnableStatus; otherwise the switch is shown as on and dragging is disabled, so the
        // user cannot change it.
        if (NetworkSettingUtils.isRoot())
        {
            NetworkSettingUtils.get3gNetEnable(getApplicationContext(),
                    "com.neusoft.jmssc.app.jmpatient");
        }
        else
        {
            slipButton_internet.setChooseStatus(true);
            slipButton_internet.setDragStatus(false);
        }
        setContext(this);
        setTouchView(null);
    }

    /**
     * Looks up this app's PackageInfo and returns its package name, or an empty string if the
     * lookup throws NameNotFoundException; the version name and code are read but not returned.
     */
    private String mPackageName()
    {
        String versionNames = "";
        int versionCodes = 0;
        String packageNames = "";
        PackageInfo info;
        try
        {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionNames = info.versionName;
            versionCodes = info.versionCode;
            packageNames = info.packageName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return packageNames;
    }

    /**
     * 清除缓存
     */
    public void clearCache(final Context mContext, final String packageName)
    {
        // On a background thread, resolves the context of packageName and, if it has a cache
        // directory, opens a "su" shell and writes an "rm -r" of that directory followed by
        // "exit"; lookup and exec failures are only printed.
        new Thread()
        {
            Context mPackageContext;

            public void run()
            {
                try
                {
                    mPackageContext = mContext.createPackageContext(
                            packageName, Context.CONTEXT_IGNORE_SECURITY);
                    File file = mPackageContext.getCacheDir();
                    if (file != null)
                    {
                        String killer = " rm -r " + file.toString();
                        Process p = Runtime.getRuntime().exec("su");
                        DataOutputStream os = new DataOutputStream(
                                p.getOutputStream());
                        os.writeBytes(killer + "\n");
                        os.writeBytes("exit\n");
                        os.flush();
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the listener registered in initData so status callbacks stop reaching this
        // destroyed activity.
        NetworkSettingUtils.unregsitListener();
    }

    /**
     * 更新UI消息
     */
    public final class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // arg1 0 means mobile data is enabled, so the switch is shown on; any other value,
            // such as the -1 sent by onGetEnableStatus, shows it off.
            if(msg.arg1 == 0) {
                slipButton_internet.setChooseStatus(true);
            } else {
                slipButton_internet.setChooseStatus(false);
            }
            
        }
    }

    @Override
    public void onGetEnableStatus(boolean isEnable)
    {
        // The result is posted to MyHandler instead of being applied here, so the switch is
        // updated on the UI thread whichever thread calls this; true becomes arg1 0 and false
        // becomes -1.
        Message message = handler.obtainMessage();
        message.arg1 = isEnable? 0:-1;
        handler.sendMessage(message);
    }

}

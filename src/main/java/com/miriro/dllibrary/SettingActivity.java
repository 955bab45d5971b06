/*
 * Password-gated settings screen that stores a server IP in the private dlInfo SharedPreferences.
 * It opens showing the version and the IP from ToActivity.getServerIP. The submit button first
 * checks the password panel and swaps it for the server panel on a match; the next press saves the
 * trimmed IP and closes the screen.
 */
package com.miriro.dllibrary;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SettingActivity extends Activity {

    /**
     * Shown in txtVersion when the screen is created.
     */
    public static String VERSION = "1.12";

    Button btnBack;
    TextView btnSubmit;
    EditText txtPassword;
    EditText txtServerIP;
    LinearLayout layoutPassword;
    LinearLayout layoutServer;
    TextView txtVersion;
    SharedPreferences sharePref = null;


    @Override
    public void onBackPressed() {
        finish();
    }

    //返回按钮点击
    View.OnClickListener btnBack_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    View.OnClickListener btnSubmit_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same button does two steps, chosen by which panel is visible: the password check
            // first, then the save.
            if (layoutPassword.getVisibility() == View.VISIBLE) {
                // The entry is compared against a fixed string; a mismatch only shows a toast, and
                // the password panel stays up.
                if (txtPassword.getText().toString().equals("3686868")) {
                    layoutPassword.setVisibility(View.GONE);
                    layoutServer.setVisibility(View.VISIBLE);
                }
                else {
                    Toast.makeText(SettingActivity.this, "密码错误。", Toast.LENGTH_LONG).show();
                }
            }
            else {
                //保存服务器IP到SharedPreferences
                sharePref = getSharedPreferences("dlInfo", Activity.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharePref.edit();
                // Trimmed so surrounding spaces are not saved; commit writes synchronously, before
                // the activity finishes.
                edit.putString("ServerIP", txtServerIP.getText().toString().trim());
                edit.commit();
                Toast.makeText(SettingActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    };


    private void initControls(){
        //返回按钮
        btnBack = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "btnBack"));
        btnBack.setOnClickListener(btnBack_Click);
        txtPassword = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "txtPassword"));
        txtServerIP = (EditText) findViewById(MResource.getIdByName(getApplication(), "id", "txtServerIP"));
        txtVersion = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "txtVersion"));
        layoutPassword = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "layoutPassword"));
        layoutServer = (LinearLayout) findViewById(MResource.getIdByName(getApplication(), "id", "layoutServer"));
        btnSubmit = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "btnSubmit"));
        btnSubmit.setOnClickListener(btnSubmit_Click);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "activity_dlwebsetting"));


        initControls();

        txtVersion.setText(VERSION);

        // Prefills the field from ToActivity.getServerIP, so submitting without edits saves that
        // same value back.
        txtServerIP.setText(ToActivity.getServerIP(SettingActivity.this));

    }

}

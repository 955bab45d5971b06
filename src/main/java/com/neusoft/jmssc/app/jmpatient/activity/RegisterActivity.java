/*
 * An empty activity: onCreate only calls the platform's version and sets no layout.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.app.Activity;
import android.os.Bundle;

public class RegisterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

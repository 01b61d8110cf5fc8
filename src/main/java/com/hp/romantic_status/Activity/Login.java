/*
 * Displays the activity_login layout and holds no logic of its own.
 */
package com.hp.romantic_status.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hp.romantic_status.R;

public class Login extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

    }
}

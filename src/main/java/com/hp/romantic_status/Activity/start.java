/*
 * Start screen. Tapping its image opens MainActivity. This activity is not finished, so Back
 * returns to it.
 */
package com.hp.romantic_status.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.hp.romantic_status.R;

public class start extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        ImageView iv=findViewById(R.id.startimage);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new MainActivity instance.
                Intent intent = new Intent(start.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }
}

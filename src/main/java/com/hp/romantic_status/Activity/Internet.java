/*
 * Offers a retry screen for lost connectivity. Tapping the image checks the active network through
 * ConnectivityManager. If it is connected, the screen opens MainActivity and finishes itself;
 * otherwise it shows a toast and stays.
 */
package com.hp.romantic_status.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hp.romantic_status.R;

public class Internet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet);
        ImageView im = findViewById(R.id.sad);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isConnected()){
                    Intent in = new Intent(Internet.this,MainActivity.class);
                    startActivity(in);
                    // Finishing removes this screen from the back stack, so Back from MainActivity
                    // does not return here.
                    Internet.this.finish();
                    // The application context keeps the toast valid even though this activity is
                    // finishing.
                    Toast.makeText(Internet.this.getApplicationContext(),"Internet Connected",Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(Internet.this.getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }
    private boolean isConnected(){
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkDetails = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, so the null test comes
            // first. A network must be both available and connected to count.
            if (networkDetails != null && networkDetails.isAvailable() && networkDetails.isConnected())
                connected=true;
            else
                connected=false;
            return connected;
        } catch (Exception e) {
            // Any exception, such as a missing service, is logged and treated as offline.
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }
    }
}

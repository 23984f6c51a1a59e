/*
 * Shows the hostel's contact screen, where tapping the number opens the phone dialer with that
 * number already filled in.
 */
package com.dornenix.gsshostel.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dornenix.gsshostel.R;

/**
 * Shows the hostel's number, which opens the dialer when tapped.
 */
public class ContactUsActivity extends AppCompatActivity {

    Toolbar toolbar;
    TextView call_us;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Init();
        Start();
    }

    private void Init() {
        toolbar = findViewById(R.id.toolbar);
        call_us = findViewById(R.id.call_us);
    }

    private void Start() {
        // The toolbar is never set as the action bar here, so its title and back icon are set on
        // it directly.
        toolbar.setTitle("Contact Us");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        call_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the number, and the user still places the call, so no
                // call permission is needed. The number is read from the label at the moment of
                // the tap.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call_us.getText())));
            }
        });
    }
}

/*
 * Init creates the DbHandler and binds the views; Start then sets a toolbar whose back arrow
 * finishes the screen, fills the list once from getNotifications and marks the rows seen.
 */
package com.dornenix.gsshostel.notification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornenix.gsshostel.R;

/**
 * Lists the stored notifications, newest first, and marks them all seen.
 */
public class NotificationActivity extends AppCompatActivity {

    Toolbar toolbar;
    ListView noti_list;
    DbHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Init();
        Start();
    }

    private void Init() {
        db = new DbHandler(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        noti_list = findViewById(R.id.noti_list);
    }

    private void Start() {
        toolbar.setTitle("Notifications");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The rows are read before setAllSeen runs and are copied into a fixed ArrayAdapter, so
        // messages that arrive while the screen is open show only after it is created again; each
        // entry's three lines appear in one simple_list_item_1 text view.
        noti_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, db.getNotifications()));
        // HomeActivity recomputes its badge from the seen flags when it resumes.
        db.setAllSeen();
    }
}

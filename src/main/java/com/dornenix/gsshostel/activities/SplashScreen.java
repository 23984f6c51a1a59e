/*
 * Shows a splash layout for three seconds, then opens the home screen if the stored login flag is
 * "TRUE" and the login screen otherwise. Meanwhile it asks Firebase for the instance id and stores
 * the token under FIREBASE_TOKEN in the shared preferences file that the other screens use.
 */
package com.dornenix.gsshostel.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dornenix.gsshostel.R;

public class SplashScreen extends Activity {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        sharedPreferences = getSharedPreferences("My_PRIF_BULK_SMS", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Token retrieval is asynchronous and independent of the timer below, so navigation does
        // not wait for it to finish.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    String token = task.getResult().getToken();
                    Log.d("TOKEN_KEY", "Token generated");
                    editor.putString("FIREBASE_TOKEN", token);
                    editor.apply();
                    editor.commit();
                } else {
                    Toast.makeText(SplashScreen.this, "Token Not Generated", Toast.LENGTH_SHORT).show();
                }
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing flag defaults to the empty string, so a first launch goes to
                // LoginActivity.
                if (sharedPreferences.getString("My_PRIF_lOGIN", "").equals("TRUE")) {
                    Intent intent = new Intent(SplashScreen.this, HomeActivity.class);
                    // Clearing the task removes the splash from the back stack, so Back does not
                    // return to it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        }, 3000);
    }
}

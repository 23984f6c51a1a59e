/*
 * Shows the student's fee rows and payment receipts in two lists. onCreate sets up both lists and
 * fires two getList calls, one per action, which run independently and may answer in either order.
 * Each answer fills only the list it was started for, and the action string picks the adapter.
 */
package com.dornenix.gsshostel.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenix.gsshostel.Api_Client.Rest_Api_Call;
import com.dornenix.gsshostel.Data_Models.Data_Array_Model;
import com.dornenix.gsshostel.Data_Models.Data_Model;
import com.dornenix.gsshostel.Global_Variable.Global_Method;
import com.dornenix.gsshostel.R;
import com.dornenix.gsshostel.adapter.Fee_detail_adapter;
import com.dornenix.gsshostel.adapter.Receipt_detail_adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The student's fee rows and the receipts of the payments made.
 */
public class FeeDetalisActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView fee_list, receipt_list;
    SharedPreferences sharedPreferences;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_detalis);
        // Reads STU_ID from the same preferences file the leave screen uses; if it is missing, an
        // empty id is sent.
        sharedPreferences = getSharedPreferences("My_PRIF_BULK_SMS", MODE_PRIVATE);
        dialog = new Global_Method().ShowDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        fee_list = findViewById(R.id.fee_list);
        receipt_list = findViewById(R.id.receipt_list);
        fee_list.setLayoutManager(new LinearLayoutManager(this));
        receipt_list.setLayoutManager(new LinearLayoutManager(this));

        toolbar.setTitle("Fee Details");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each call carries its own target list, so whichever answer comes first, the rows land in
        // the right place.
        getList("fee_detail", fee_list);
        getList("receipt_detail", receipt_list);
    }

    /**
     * Fills the list with the rows of the given action: fee rows for "fee_detail", receipts for
     * "receipt_detail".
     */
    private void getList(final String action, final RecyclerView list) {
        // The spinner is shown once per call; each callback dismisses it when its answer arrives.
        dialog.show();
        Rest_Api_Call.getApi().getNightOut("gss2016", action, sharedPreferences.getString("STU_ID", ""))
                .enqueue(new Callback<Data_Array_Model>() {
                    @Override
                    public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                        Log.d("mmmmmmmmmmmm", new Gson().toJson(response));
                        Data_Array_Model m = response.body();
                        // A missing body means the answer couldn't be read, so only the generic
                        // toast shows and the list stays empty.
                        if (m == null) {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        } else if (m.getSucess().equals("TRUE")) {
                            // Gson builds List fields as ArrayList, which is why this cast holds.
                            ArrayList<Data_Model> rows = (ArrayList<Data_Model>) m.getData();
                            // Any action other than "fee_detail" gets the receipt adapter, so a
                            // new action passed here would show receipt rows.
                            list.setAdapter(action.equals("fee_detail")
                                    ? new Fee_detail_adapter(rows, getApplicationContext(), FeeDetalisActivity.this)
                                    : new Receipt_detail_adapter(rows, getApplicationContext(), FeeDetalisActivity.this));
                        } else {
                            // When the flag isn't "TRUE", the server's own message is shown and
                            // the list is left as it was.
                            Toast.makeText(getApplicationContext(), "" + m.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array_Model> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
    }
}

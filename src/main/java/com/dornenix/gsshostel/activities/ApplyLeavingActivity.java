/*
 * Shows the signed-in student's leave requests and lets them apply for a new one. onCreate runs
 * init, which finds the views and builds the spinner and form dialogs, and then start, which wires
 * the listeners and loads the list. The list flows from getList into leave_arrayList, and load
 * then rebinds a fresh adapter over it. The Apply button checks the form, and Apply posts it; on
 * success it clears the form and calls getList again. Both calls identify the student by STU_ID
 * from SharedPreferences, which this screen only reads.
 */
package com.dornenix.gsshostel.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenix.gsshostel.Api_Client.Rest_Api_Call;
import com.dornenix.gsshostel.Data_Models.Data_Array_Model;
import com.dornenix.gsshostel.Data_Models.Data_Model;
import com.dornenix.gsshostel.Global_Variable.Global_Method;
import com.dornenix.gsshostel.R;
import com.dornenix.gsshostel.adapter.Leave_list_adapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the student's leave requests and applies for a new one. It follows NightOutActivity with
 * dates only, and shares its screen layout.
 */
public class ApplyLeavingActivity extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout no_record;
    SharedPreferences sharedPreferences;
    RecyclerView rview;
    Leave_list_adapter leave_list_adapter;
    /**
     * Starts empty and is replaced, not filled, by each successful getList.
     */
    ArrayList<Data_Model> leave_arrayList = new ArrayList<>();
    FloatingActionButton add_leave;
    /**
     * applyDialog holds the request form and is built once and reused; dialog is the spinner shown
     * while a call is running.
     */
    Dialog applyDialog, dialog;
    /**
     * These labels are also the form's state: their text is either the "Select Date" placeholder
     * or a day in dd-MM-yyyy.
     */
    TextView from_date, to_date;
    EditText reason;
    Button btnApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the night-out layout, so the add button is looked up by the add_night_out id.
        setContentView(R.layout.activity_night_out);
        init();
        start();
    }

    private void init() {
        // The file name must match the one STU_ID was saved under; if the key is missing, an empty
        // id is sent.
        sharedPreferences = getSharedPreferences("My_PRIF_BULK_SMS", MODE_PRIVATE);
        dialog = new Global_Method().ShowDialog(ApplyLeavingActivity.this);
        // Because the spinner can't be cancelled by a tap, only the call callbacks take it down.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        no_record = findViewById(R.id.no_record);
        rview = findViewById(R.id.rview);
        add_leave = findViewById(R.id.add_night_out);

        applyDialog = new Dialog(ApplyLeavingActivity.this);
        applyDialog.setContentView(R.layout.apply_leave_dialog);
        applyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // These views live in the dialog's layout, so they are found through applyDialog, not the
        // activity.
        from_date = applyDialog.findViewById(R.id.from_date);
        to_date = applyDialog.findViewById(R.id.to_date);
        reason = applyDialog.findViewById(R.id.reason);
        btnApply = applyDialog.findViewById(R.id.btnApply);
    }

    private void start() {
        // load runs before getList, so the adapter exists for the search box even if the answer
        // fails or hasn't come yet.
        load();
        getList();
        toolbar.setTitle("Leave Records");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        add_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyDialog.show();
            }
        });
        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(from_date);
            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(to_date);
            }
        });

        // The checks run in order, and only the first one that fails shows a toast, so each tap
        // reports one problem.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from_date.getText().toString().equals("Select Date")) {
                    Toast.makeText(ApplyLeavingActivity.this, "Please Select From Date", Toast.LENGTH_SHORT).show();
                } else if (to_date.getText().toString().equals("Select Date")) {
                    Toast.makeText(ApplyLeavingActivity.this, "Please Select To Date", Toast.LENGTH_SHORT).show();
                } else if (reason.getText().toString().equals("")) {
                    Toast.makeText(ApplyLeavingActivity.this, "Please write some reason", Toast.LENGTH_SHORT).show();
                } else {
                    // This pattern must match what pickDate writes, or parse fails.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    try {
                        // The same day for both dates is a one-day leave.
                        if (sdf.parse(to_date.getText().toString()).before(sdf.parse(from_date.getText().toString()))) {
                            Toast.makeText(ApplyLeavingActivity.this, "To date should not be smaller than From date ", Toast.LENGTH_SHORT).show();
                        } else {
                            Apply();
                        }
                    } catch (ParseException e) {
                        // If a label holds text this pattern can't parse, the tap does nothing
                        // beyond the stack trace.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens a date picker from today on, and writes the chosen day as dd-MM-yyyy into the label.
     */
    private void pickDate(final TextView label) {
        // The picker opens on today's day.
        Calendar cldr = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(ApplyLeavingActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The month comes zero-based, hence +1, and %02d pads day and month: day 5
                        // with month index 2 gives "05-03-" followed by the four-digit year.
                        label.setText(String.format("%02d-%02d-%d", dayOfMonth, monthOfYear + 1, year));
                    }
                }, cldr.get(Calendar.YEAR), cldr.get(Calendar.MONTH), cldr.get(Calendar.DAY_OF_MONTH));
        // Days before today can't be picked, so this form can't start a leave in the past.
        picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        picker.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu1, menu);
        // This needs menu1 to hold an action_search item whose action view is a SearchView.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Uses the adapter built by load, which is already set because start ran in
                // onCreate.
                leave_list_adapter.getFilter().filter(query);
                return true;
            }
        });
        return true;
    }

    public void Apply() {
        dialog.show();
        // Posts action "leave" with the label texts exactly as shown, in dd-MM-yyyy.
        Rest_Api_Call.getApi().Apply_Leave("gss2016", "leave", sharedPreferences.getString("STU_ID", ""),
                from_date.getText().toString(), to_date.getText().toString(), reason.getText().toString())
                .enqueue(new Callback<Data_Array_Model>() {
                    @Override
                    public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                        Log.d("mmmmmmmmmmmmmmm", new Gson().toJson(response));
                        Data_Array_Model m = response.body();
                        // A missing body counts as failure, and so does any flag other than
                        // "TRUE"; in either case the form keeps its values so the student can
                        // retry.
                        if (m != null && m.getSucess().equals("TRUE")) {
                            from_date.setText("Select Date");
                            to_date.setText("Select Date");
                            reason.setText("");
                            applyDialog.dismiss();
                            // Refreshes the list so the new request shows up.
                            getList();
                        }
                        // The message toast shows on success and on failure alike; a missing body,
                        // for example from an unparsable answer, shows the fallback text.
                        Toast.makeText(getApplicationContext(), "" + (m == null ? "Something went wrong" : m.getMsg()), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Data_Array_Model> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
    }

    private void load() {
        // A new adapter is made each time, because getList replaces leave_arrayList and an old
        // adapter would still point at the old list.
        leave_list_adapter = new Leave_list_adapter(leave_arrayList, getApplicationContext(), ApplyLeavingActivity.this);
        rview.setAdapter(leave_list_adapter);
        rview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    private void getList() {
        dialog.show();
        // Reuses the getNightOut call; the "leave_data" action makes it return leave rows.
        Rest_Api_Call.getApi().getNightOut("gss2016", "leave_data", sharedPreferences.getString("STU_ID", ""))
                .enqueue(new Callback<Data_Array_Model>() {
                    @Override
                    public void onResponse(Call<Data_Array_Model> call, Response<Data_Array_Model> response) {
                        Log.d("mmmmmmmmmmmm", new Gson().toJson(response));
                        Data_Array_Model m = response.body();
                        // When the flag isn't "TRUE", the no_record panel and the rows already
                        // shown stay as they were.
                        if (m != null && m.getSucess().equals("TRUE")) {
                            no_record.setVisibility(View.GONE);
                            // The cast works because Gson builds a List field as an ArrayList.
                            leave_arrayList = (ArrayList<Data_Model>) m.getData();
                            load();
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

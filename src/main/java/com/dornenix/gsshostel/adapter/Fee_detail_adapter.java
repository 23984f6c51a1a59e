/*
 * Shows a list of fee records in a RecyclerView, with one fee_detail_holder row per Data_Model.
 * The constructor stores the given list in both list fields, so they refer to the same object.
 * getItemCount and onBindViewHolder read that list directly, and nothing here filters or reorders
 * it. Each bind copies the date, voucher number, head name and amount into the row and derives a
 * Paid or Due label from the due value.
 */
package com.dornenix.gsshostel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenix.gsshostel.Data_Models.Data_Model;
import com.dornenix.gsshostel.R;

import java.util.ArrayList;

public class Fee_detail_adapter extends RecyclerView.Adapter<Fee_detail_adapter.ViewHolder> {

    ViewHolder holder;
    Activity activity;

    private ArrayList<Data_Model> mArrayList;
    private ArrayList<Data_Model> mFilteredList;
    Context context;

    public Fee_detail_adapter(ArrayList<Data_Model> arrayList, Context context, Activity activity) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Passing the parent with attachToRoot false lets the row's layout parameters resolve
        // against the list, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fee_detail_holder, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        final Data_Model model = mFilteredList.get(i);

        holder = viewHolder;

        viewHolder.fee_date.setText(model.getFeeDate());
        viewHolder.voucher_no.setText(model.getVoucherNo());
        viewHolder.fee_particular.setText(model.getHeadName());
        viewHolder.fee_amount.setText(model.getFeeAmount());

        // Only the exact string "0" counts as paid: a due of "0" shows green Paid, while "150" or
        // even "0.00" shows red Due. Both branches set text and colour, so a recycled row never
        // keeps the other state.
        if (model.getFeeDue().equals("0")) {
            viewHolder.fee_status.setText("Paid");
            viewHolder.fee_status.setTextColor(Color.GREEN);
        } else {
            viewHolder.fee_status.setText("Due");
            viewHolder.fee_status.setTextColor(Color.RED);
        }

    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView fee_date, voucher_no, fee_particular, fee_amount, fee_status;


        public ViewHolder(View view) {
            super(view);

            fee_date = view.findViewById(R.id.fee_date);
            voucher_no = view.findViewById(R.id.voucher_no);
            fee_particular = view.findViewById(R.id.fee_particular);
            fee_amount = view.findViewById(R.id.fee_amount);
            fee_status = view.findViewById(R.id.fee_status);


        }

    }
}

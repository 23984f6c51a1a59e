/*
 * Fills a RecyclerView with receipt rows, inflating receipt_detail_holder once per view holder and
 * copying each Data_Model's receipt date, number and amount into it on bind. Both list fields hold
 * the one list passed to the constructor, so the row count and the bound item come straight from
 * that list, in its order.
 */
package com.dornenix.gsshostel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenix.gsshostel.Data_Models.Data_Model;
import com.dornenix.gsshostel.R;

import java.util.ArrayList;

public class Receipt_detail_adapter extends RecyclerView.Adapter<Receipt_detail_adapter.ViewHolder> {

    ViewHolder holder;
    Activity activity;

    private ArrayList<Data_Model> mArrayList;
    private ArrayList<Data_Model> mFilteredList;
    Context context;

    public Receipt_detail_adapter(ArrayList<Data_Model> arrayList, Context context, Activity activity) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.receipt_detail_holder, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // i runs from 0 to getItemCount() - 1, the size of this same list, so the lookup stays in
        // bounds while the list is unchanged.
        final Data_Model model = mFilteredList.get(i);

        holder = viewHolder;

        viewHolder.receipt_date.setText(model.getRecieptDate());
        viewHolder.receipt_no.setText(model.getRecieptNo());
        viewHolder.receipt_amount.setText(model.getRecieptAmount());

    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView receipt_date, receipt_no, receipt_amount;


        /**
         * Each view is looked up once here, so binding a recycled row only sets text.
         */
        public ViewHolder(View view) {
            super(view);

            receipt_date = view.findViewById(R.id.receipt_date);
            receipt_no = view.findViewById(R.id.receipt_no);
            receipt_amount = view.findViewById(R.id.receipt_amount);


        }

    }
}

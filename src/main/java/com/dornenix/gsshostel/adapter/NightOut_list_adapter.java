/*
 * Shows night-out requests in a RecyclerView with a text filter over their dates and times.
 * mArrayList keeps the full list handed to the constructor, and every search scans it.
 * mFilteredList starts as the same list and is what getItemCount and onBindViewHolder read.
 * getFilter's performFiltering builds the matching subset, and publishResults installs it and
 * redraws the list. Each row joins a date with its time and shows a coloured status, the apply
 * date and the reason.
 */
package com.dornenix.gsshostel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dornenix.gsshostel.Data_Models.Data_Model;
import com.dornenix.gsshostel.R;

import java.util.ArrayList;

public class NightOut_list_adapter extends RecyclerView.Adapter<NightOut_list_adapter.ViewHolder> implements Filterable {

    ViewHolder holder;
    Activity activity;

    private ArrayList<Data_Model> mArrayList;
    private ArrayList<Data_Model> mFilteredList;
    Context context;

    public NightOut_list_adapter(ArrayList<Data_Model> arrayList, Context context, Activity activity) {
        mArrayList = arrayList;
        this.context = context;
        mFilteredList = arrayList;
    }

    @Override
    public NightOut_list_adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.night_out_list_holder, viewGroup, false);

        return new NightOut_list_adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NightOut_list_adapter.ViewHolder viewHolder, final int i) {

        final Data_Model model = mFilteredList.get(i);

        holder = viewHolder;

        // Date and time are joined with a comma and a space, so a from date "d" and a time "t"
        // show as "d, t".
        viewHolder.from_date.setText(model.getFromDate() + ", " + model.getFtime());

        viewHolder.to_date.setText(model.getToDate() + ", " + model.getTtime());

        // "0", "1" and "2" become blue Pending, green Approved and red Rejected. Any other code
        // sets nothing, and the row keeps its earlier status text and colour.
        switch (model.getStatusNight()) {
            case "0":
                viewHolder.status.setText("Pending");
                viewHolder.status.setTextColor(Color.BLUE);
                break;
            case "1":
                viewHolder.status.setText("Approved");
                viewHolder.status.setTextColor(Color.GREEN);
                break;
            case "2":
                viewHolder.status.setText("Rejected");
                viewHolder.status.setTextColor(Color.RED);
                break;
        }

        viewHolder.apply_date.setText(model.getCreatedate());
        viewHolder.reason.setText(model.getReason());
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView f_time, t_time, from_date, to_date, apply_date, status, reason;

        public ViewHolder(View view) {
            super(view);

            from_date = view.findViewById(R.id.from_date);
            to_date = view.findViewById(R.id.to_date);
            status = view.findViewById(R.id.status);
            reason = view.findViewById(R.id.reason);
            apply_date = view.findViewById(R.id.apply_date);
        }

    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // The query and every searched field are lower-cased, so matching ignores case.
                String charString = charSequence.toString().toLowerCase();
                // The lists are left to publishResults, which runs on the main thread.
                FilterResults filterResults = new FilterResults();

                // With an empty query the full list itself is returned, which restores all rows.
                if (charString.isEmpty()) {
                    filterResults.values = mArrayList;
                } else {

                    ArrayList<Data_Model> filteredList = new ArrayList<>();

                    for (Data_Model model : mArrayList) {

                        // Each of the five fields is tested on its own, so a query such as "d, t"
                        // copied from the displayed text matches only if a single field contains
                        // it. The reason is not searched.
                        if (model.getFromDate().toLowerCase().contains(charString) || model.getToDate().toLowerCase().contains(charString)
                                || model.getTtime().toLowerCase().contains(charString) || model.getCreatedate().toLowerCase().contains(charString)
                                || model.getFtime().toLowerCase().contains(charString)) {

                            filteredList.add(model);
                        }
                    }

                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the reference and calling notifyDataSetChanged makes the next count
                // and binds use the new subset, while the full list stays untouched for later
                // searches.
                mFilteredList = (ArrayList<Data_Model>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}

/*
 * Shows a list of history records as rows with a capture amount, a colour-coded status and a date.
 * The owning screen creates the adapter with a context and pushes each server result through
 * addAll, which replaces the list and redraws it. onCreateViewHolder inflates a row and lets
 * ViewHolder cache its views, and onBindViewHolder fills those views from the record at the same
 * position.
 */
package com.ant.smasher.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.smasher.R;
import com.ant.smasher.gson.HistoryInfo;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * Used only to resolve the status colour resources during binding.
     */
    Context context;
    /**
     * Owned by the adapter and refilled in place by addAll, so getItemCount always reflects the
     * last successful replacement.
     */
    ArrayList<HistoryInfo> items = new ArrayList<>();

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list rather than appending. If newItems is null, ArrayList.addAll throws,
     * the exception is printed, the list stays empty after the clear, and the view is still
     * refreshed.
     */
    public void addAll(ArrayList<HistoryInfo> newItems) {
        try {
            items.clear();
            items.addAll(newItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder bound for one position is not handed
        // to another.
        return position;
    }

    @Override
    public HistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_history, parent, false);
        return new HistoryAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HistoryAdapter.ViewHolder holder, final int position) {
        holder.amount.setText("Capture " + items.get(position).recharge_amount);
        holder.status.setText(items.get(position).recharge_status);

        // The status is lower-cased before each comparison, so "On Hold" and "ON HOLD" both match
        // "on hold". Any other status leaves the text colour as it already is.
        if (items.get(position).recharge_status.toLowerCase().equals("on hold")) {
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.hold));
        } else if (items.get(position).recharge_status.toLowerCase().equals("complete")) {
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.success));
        } else if (items.get(position).recharge_status.toLowerCase().equals("refunded")) {
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.re_funded));
        } else if (items.get(position).recharge_status.toLowerCase().equals("pending")) {
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.orange));
        }

        if (items.get(position).payment_method.equals("A1D08C25-06A6-4EB0-90E5-CEA153741003")) {
        }
        // Shows only the text before the first space of recharge_request, so a value "A B"
        // displays "A". A value with no space makes indexOf return -1, and substring then throws.
        holder.date.setText(items.get(position).recharge_request.substring(0, items.get(position).recharge_request.indexOf(" ")));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView amount, status, date;

        public ViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.ivLogo);
            amount = itemView.findViewById(R.id.tvAmount);
            status = itemView.findViewById(R.id.tvStatus);
            date = itemView.findViewById(R.id.tvDate);
        }
    }
}

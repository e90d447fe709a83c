/*
 * Shows a plain list of strings in rows inflated from the benifits_adapter layout and reports a
 * tapped row's position to the caller's listener. Its onBenifitsItemClick is its own nested
 * interface. It shares only the name and method signature with the one in BenifitsAdapter, so a
 * host must implement this type to receive its taps.
 */
package com.sytafen.hmplclub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytafen.hmplclub.R;

import java.util.ArrayList;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.MyViewHolder> {

    /**
     * The host's listener, which receives the position of each tapped title.
     */
    private onBenifitsItemClick onBenifitsItemClick;
    private ArrayList<String> TitleList;
    private Context mContext;


    public TitleAdapter(Context mContext, ArrayList<String> TitleList, onBenifitsItemClick onBenifitsItemClick) {
        this.TitleList = TitleList;
        this.mContext = mContext;
        this.onBenifitsItemClick = onBenifitsItemClick;
    }

    @Override
    public TitleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.benifits_adapter, parent, false);

        return new TitleAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TitleAdapter.MyViewHolder holder, int position) {
        // Each string goes straight into the title view; the position must stay valid in the
        // caller's list.
        holder.title.setText(TitleList.get(position));

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound.
                onBenifitsItemClick.onBenifitsItemClicked(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return TitleList.size();
    }

    public interface onBenifitsItemClick {
        void onBenifitsItemClicked(int position);
    }

    /**
     * Looks up only the title, subtitle and parentView views of the shared row layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, subtitle;
        public RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            subtitle = (TextView) view.findViewById(R.id.titleSub);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.parentView);


        }
    }
}

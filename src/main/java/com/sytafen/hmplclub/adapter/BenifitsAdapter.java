/*
 * Lists BenifitsView items in rows inflated from benifits_adapter, putting each item's subtitle
 * into the row's title view. A tap on a row's parentView is passed to the caller's
 * onBenifitsItemClick with that row's position. The caller owns the list; the adapter stores the
 * reference it is given and reads items by index.
 */
package com.sytafen.hmplclub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.models.BenifitsView;

import java.util.ArrayList;

public class BenifitsAdapter extends RecyclerView.Adapter<BenifitsAdapter.MyViewHolder> {

    /**
     * The host's listener, which receives the position of each tapped row.
     */
    private onBenifitsItemClick onBenifitsItemClick;
    private ArrayList<BenifitsView> benifitsViews;
    private Context mContext;
    private CustomAdapter customAdapter;

    public BenifitsAdapter(Context mContext, ArrayList<BenifitsView> benifitsViews, onBenifitsItemClick onBenifitsItemClick) {
        this.benifitsViews = benifitsViews;
        this.mContext = mContext;
        this.onBenifitsItemClick = onBenifitsItemClick;
    }

    @Override
    public BenifitsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.benifits_adapter, parent, false);

        return new BenifitsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BenifitsAdapter.MyViewHolder holder, int position) {
        // The position is an index into the caller's list, so the list must not shrink while it is
        // shown.
        BenifitsView benifitsView = benifitsViews.get(position);
        holder.title.setText(benifitsView.getSubTitle());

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
        return benifitsViews.size();
    }

    /**
     * The host implements this to turn a tapped position into its own action.
     */
    public interface onBenifitsItemClick {
        void onBenifitsItemClicked(int position);
    }

    /**
     * Looks up the row views once per inflated layout for reuse across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, subtitle;
        public RelativeLayout relativeLayout;
        public LinearLayout childlayout, imagelayout;
        public RecyclerView recyclerViewimage;
        public ImageView icons, icon2;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            subtitle = (TextView) view.findViewById(R.id.titleSub);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.parentView);
            childlayout = (LinearLayout) view.findViewById(R.id.childview);
            imagelayout = (LinearLayout) view.findViewById(R.id.imagelayout);

            recyclerViewimage = (RecyclerView) view.findViewById(R.id.recyclerViewimage);
            icons = (ImageView) view.findViewById(R.id.icon);
            icon2 = (ImageView) view.findViewById(R.id.icon2);
        }
    }
}

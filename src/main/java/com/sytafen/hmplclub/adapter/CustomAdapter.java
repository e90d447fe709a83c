/*
 * Binds GridArray items to adapter_benifts_desc rows: a title, a description and an image. Picasso
 * loads the image from the item's image name into the row and falls back to user_icon when loading
 * fails.
 */
package com.sytafen.hmplclub.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.models.GridArray;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {


    Context context;
    /**
     * The constructor replaces this initial list with the caller's list.
     */
    ArrayList<GridArray> imagesarray = new ArrayList<>();


    public CustomAdapter(Context context, ArrayList<GridArray> images) {
        this.context = context;
        this.imagesarray = images;
    }

    @NonNull
    @Override
    public CustomAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_benifts_desc, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomAdapter.MyViewHolder myViewHolder, int i) {
        // Concatenating with "" turns a null value into the text "null" instead of throwing. For
        // example, a null description shows "null".
        myViewHolder.textdesc.setText(""+imagesarray.get(i).getDesc());
        myViewHolder.textTitle.setText(""+imagesarray.get(i).getTitle());
        // Picasso loads asynchronously and places the result or the error drawable into the
        // holder's image view.
        Picasso.get()
                .load(""+imagesarray.get(i).getImagename()).error(R.drawable.user_icon)
                .into(myViewHolder.image);
    }

    @Override
    public int getItemCount() {
        return imagesarray.size();
    }

    /**
     * Looks up the image, description and title views once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView textdesc,textTitle;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            textdesc = itemView.findViewById(R.id.txtdesc);
            textTitle = itemView.findViewById(R.id.txtTitle);
        }
    }


}

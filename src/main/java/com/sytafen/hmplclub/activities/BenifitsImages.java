/*
 * Shows a list of benefit images handed over by the calling screen. onCreate reads a title and a
 * GridArray list from the intent extras "title" and "myImages" and puts the title in the header.
 * It then binds the list to a vertical RecyclerView through CustomAdapter, and the layout_menu
 * view acts as a back button.
 */
package com.sytafen.hmplclub.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.adapter.CustomAdapter;
import com.sytafen.hmplclub.models.GridArray;
import com.sytafen.hmplclub.utils.BoldTextView;

import java.util.ArrayList;

public class BenifitsImages extends AppCompatActivity {
    /**
     * Set to this in onCreate and used as the Context for the toast and the adapter.
     */
    AppCompatActivity activity;
    public RecyclerView recyclerViewimage;
    private CustomAdapter customAdapter;

    private ArrayList<GridArray> myImages;
    private BoldTextView titleText;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benifits_images);
        activity  =this;
        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleText =  findViewById(R.id.titleText);
        title = getIntent().getStringExtra("title");
        titleText.setText(title);
        // Unchecked cast: the sender must put an ArrayList of GridArray under this key, as
        // BenifitsTitle does.
        myImages = (ArrayList<GridArray>) getIntent().getSerializableExtra("myImages");
        Log.d("tag","size :: "+(myImages == null ? 0 : myImages.size()));

        // A missing list and an empty one are treated alike: a short toast is shown and finish()
        // is called.
        if(myImages==null || myImages.size()<=0 ){
            Toast.makeText(activity,"sorry no data available !!! ",Toast.LENGTH_SHORT).show();
            finish();
        }
        recyclerViewimage = findViewById(R.id.recyclerViewimage);
        customAdapter = new CustomAdapter(activity, myImages);
        LinearLayoutManager llm =new LinearLayoutManager(getApplicationContext());
        recyclerViewimage.setLayoutManager(llm);
        recyclerViewimage.setAdapter(customAdapter);

    }
}

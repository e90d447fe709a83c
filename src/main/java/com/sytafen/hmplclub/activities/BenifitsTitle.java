/*
 * Sits between the benefit groups and the image list. It receives one group's title, title list
 * and image list as intent extras, shows the titles through TitleAdapter and serves as that
 * adapter's click listener. Any click opens BenifitsImages with the same title and the group's
 * whole image list. The clicked position is only logged, so every title leads to the same images.
 */
package com.sytafen.hmplclub.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.adapter.TitleAdapter;
import com.sytafen.hmplclub.models.GridArray;
import com.sytafen.hmplclub.utils.BoldTextView;

import java.util.ArrayList;

public class BenifitsTitle extends AppCompatActivity implements TitleAdapter.onBenifitsItemClick{
    AppCompatActivity activity;
    public RecyclerView recyclerViewimage;
    private TitleAdapter titleAdapter;

    private ArrayList<String> myTitleList;
    private ArrayList<GridArray> myImages;
    private BoldTextView titleText;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the image screen's layout, so the ids titleText, recyclerViewimage and
        // layout_menu are looked up in it here as well.
        setContentView(R.layout.activity_benifits_images);
        activity  =this;

        titleText =  findViewById(R.id.titleText);
        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        title = getIntent().getStringExtra("title");
        titleText.setText(title);
        // Both lists arrive as Serializable extras under the keys ClubBenefitActivity writes, and
        // are cast without a check.
        myImages = (ArrayList<GridArray>) getIntent().getSerializableExtra("myImages");
        myTitleList = (ArrayList<String>) getIntent().getSerializableExtra("myTitleList");
        Log.d("tag","my images :: "+myImages.size());

        recyclerViewimage = findViewById(R.id.recyclerViewimage);
        titleAdapter = new TitleAdapter(activity, myTitleList,this);
        LinearLayoutManager llm =new LinearLayoutManager(getApplicationContext());
        recyclerViewimage.setLayoutManager(llm);
        recyclerViewimage.setItemAnimator(new DefaultItemAnimator());
        recyclerViewimage.setAdapter(titleAdapter);

    }

    @Override
    public void onBenifitsItemClicked(int pos) {
        Log.d("tag","click pos :: "+pos);
        // The keys "title" and "myImages" must match what BenifitsImages reads; an empty image
        // list there ends in a toast and finish().
        Intent intent = new Intent(activity,BenifitsImages.class);
        intent.putExtra("title",title);
        intent.putExtra("myImages",myImages);
        startActivity(intent);
    }
}

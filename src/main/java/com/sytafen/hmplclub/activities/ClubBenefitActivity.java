/*
 * Loads every club benefit from the server in one request and shows them as two switchable lists,
 * LBC and RBC. onCreate builds one adapter per list over the still empty group lists and attaches
 * the LBC one. It wires the two tab views to swap adapters and calls getBenifits only when Common
 * reports a connection. getBenifits sorts each reply item by club name, groups items that share a
 * sub id into one BenifitsView holding a title list and an image list, then notifies both
 * adapters. A click on a group hands its sub title, titles and images to BenifitsTitle, which
 * leads on to BenifitsImages.
 */
package com.sytafen.hmplclub.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.adapter.BenifitsAdapter;
import com.sytafen.hmplclub.adapter.BenifitsAdapterRbc;
import com.sytafen.hmplclub.models.BenefitItem;
import com.sytafen.hmplclub.models.Benifits;
import com.sytafen.hmplclub.models.BenifitsView;
import com.sytafen.hmplclub.models.GridArray;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.Toast;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements both adapters' click interfaces: onBenifitsItemClicked reads the LBC groups and
 * onBenifitsItemClickedRBC reads the RBC groups, so each index must come from the matching list.
 */
public class ClubBenefitActivity extends AppCompatActivity implements BenifitsAdapter.onBenifitsItemClick,
        BenifitsAdapterRbc.onBenifitsItemClick{
    private RecyclerView recycleListView;
    private BenifitsAdapter benifitsAdapter;
    private BenifitsAdapterRbc benifitsAdapterRbc;
    /**
     * Set to this in onCreate. It is used as the Context for dialogs, toasts, adapters and
     * intents, and for reading resources.
     */
    private AppCompatActivity activity;
    private Toast toast;
    private LoadingDialog loadingDialog;
    /**
     * Raw items from the latest successful reply, replaced on each response; the grouped lists
     * below are built from it.
     */
    private ArrayList<BenefitItem> benefitItemArrayList;
    private TextView textNodata;
    private TextView text_lbc;
    private TextView text_rbc;
    /**
     * Groups for the LBC tab, one entry per sub id. Created with the field, so the adapter built
     * in onCreate is given this same list object, which getBenifits then fills before notifying
     * it.
     */
    private ArrayList<BenifitsView> benifitsViewArrayListLBC = new ArrayList<>();
    /**
     * Groups for the RBC tab, built the same way from every item whose club name is not LBC.
     */
    private ArrayList<BenifitsView> benifitsViewArrayListRBC = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_benefit_new);
        activity = this;
        // The dialog and toast helpers exist before any listener or request that uses them.
        loadingDialog = new LoadingDialog(activity);
        toast = new Toast(activity);
        textNodata = findViewById(R.id.textNodata);
        text_lbc = (TextView) findViewById(R.id.text_lbc);
        text_rbc = (TextView) findViewById(R.id.text_rbc);

        // Selecting the LBC tab gives it the button_week background and white text, gives the RBC
        // tab button_month and the primary text colour, and attaches the LBC adapter. Both
        // adapters live as long as the screen, so switching tabs shows data already loaded without
        // a new request.
        findViewById(R.id.text_lbc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text_rbc.setBackgroundResource(R.drawable.button_month);
                text_rbc.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));
                text_lbc.setBackgroundResource(R.drawable.button_week);
                text_lbc.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                recycleListView.setAdapter(benifitsAdapter);
                benifitsAdapter.notifyDataSetChanged();
            }
        });

        // Mirror of the LBC handler: the RBC tab takes the selected look and its adapter goes on
        // the list.
        findViewById(R.id.text_rbc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text_lbc.setBackgroundResource(R.drawable.button_month);
                text_lbc.setTextColor(activity.getResources().getColor(R.color.colorPrimaryText));
                text_rbc.setBackgroundResource(R.drawable.button_week);
                text_rbc.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                recycleListView.setAdapter(benifitsAdapterRbc);
                benifitsAdapterRbc.notifyDataSetChanged();
            }
        });

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Both adapters are built over the group lists while they are still empty; the LBC adapter
        // is attached first.
        recycleListView = findViewById(R.id.recycler_view);
        benifitsAdapter = new BenifitsAdapter(activity,benifitsViewArrayListLBC,this);
        benifitsAdapterRbc = new BenifitsAdapterRbc(activity,benifitsViewArrayListRBC,this);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recycleListView.setLayoutManager(llm);
        recycleListView.setItemAnimator(new DefaultItemAnimator());
        recycleListView.setAdapter(benifitsAdapter);

        // With no connection no request is sent, the group lists stay empty and only a warning
        // toast appears; nothing in this class sends the request later.
        if (Common.isInternetConnected(activity)) {
            getBenifits();
        } else {
            toast.show(activity.getString(R.string.please_check_your_internet_connection_and_try_again),
                    R.drawable.icons_warning,"ff4d4d");
        }
    }

    /**
     * Makes one request and groups the reply into the LBC and RBC lists. The lists are only ever
     * appended to, so a second call would add every item to its group again.
     */
    void getBenifits(){
        // The dialog is shown before the request is queued; onResponse and onFailure each hide it
        // as their first step, so it closes on every outcome.
        loadingDialog.show(activity.getString(R.string.please_wait));
        ApiService apiService =
                ApiClient.getClient().create(ApiService.class);
        // enqueue sends the request without blocking and reports back through exactly one of the
        // two callbacks below.
        Call<Benifits> call = apiService.getBenifits();
        call.enqueue(new retrofit2.Callback<Benifits>() {
            @Override
            public void onResponse(@NonNull Call<Benifits> call, @NonNull Response<Benifits> response) {
                loadingDialog.hide();
                // Only a 2xx reply reaches the grouping; any other status shows the server-error
                // toast and leaves the lists as they were.
                if(response.isSuccessful()){
                    benefitItemArrayList = response.body().getBenefit();
                    // A null or empty benefit list counts as no data: the lists keep their earlier
                    // contents and a toast is shown.
                    if (benefitItemArrayList != null && benefitItemArrayList.size()>0) {
                        Log.d("tag","benifits size :: "+benefitItemArrayList.size());
                        int size = benefitItemArrayList.size();
                        for(int i=0;i<size;i++){

                            // The club name must equal LBC exactly, case included; every other
                            // name falls into the RBC branch.
                            if(benefitItemArrayList.get(i).getClubBenefitClubName().equals("LBC")){
                                // Grouping rule: an item joins the existing group that has its sub
                                // id, wherever that group stands in the list. Otherwise it starts a
                                // new group. Example: sub ids A, B, A give groups [A, A] and [B]; sub
                                // ids A, B, B give [A] and [B, B].
                                if(benifitsViewArrayListLBC.size()<=0){
                                    // With no LBC groups yet there is nothing to search, so the
                                    // item opens the first group.
                                    Log.d("tag","benifitsViewArrayList size is < 0:: ");

                                    // A new group takes its sub title and sub id from the item
                                    // that opens it and starts with isvisible false. Later items
                                    // added to the group change only its title and image lists.
                                    BenifitsView benifitsView = new BenifitsView();
                                    ArrayList<String> al = new ArrayList<>();
                                    al.add(benefitItemArrayList.get(i).getClubBenefitTitle());
                                    benifitsView.setTitlelist(al);
                                    benifitsView.setSubTitle(benefitItemArrayList.get(i).getClubBenefitSubName());
                                    benifitsView.setIsvisible(false);
                                    benifitsView.setSubid(benefitItemArrayList.get(i).getClubBenefitSubId());
                                    // Each item becomes one GridArray carrying its title,
                                    // description and image name; a group's list of these is what
                                    // BenifitsImages finally receives.
                                    ArrayList<GridArray>  imagearray = new ArrayList<>();
                                    GridArray gridArray = new GridArray();
                                    gridArray.setTitle(benefitItemArrayList.get(i).getClubBenefitTitle());
                                    gridArray.setDesc(benefitItemArrayList.get(i).getClubBenefitDescription());
                                    gridArray.setImagename(benefitItemArrayList.get(i).getClubBenefitImage());

                                    imagearray.add(gridArray);
                                    benifitsView.setIamges(imagearray);
                                    benifitsViewArrayListLBC.add(benifitsView);


                                }else if(benifitsViewArrayListLBC.size()>0){
                                    // Linear search for a group with the item's sub id. The loop
                                    // stops at the first match or at the last index, so g ends on
                                    // a match if one exists and on the last group otherwise, and
                                    // the equals test below decides. Example: groups with sub ids
                                    // A and B and an item with C give g 0, then 1, where the loop
                                    // stops; B does not equal C, so a new group is added.
                                    int g = 0;
                                    while (g < benifitsViewArrayListLBC.size() - 1 && !benefitItemArrayList.get(i).getClubBenefitSubId().equals(benifitsViewArrayListLBC.get(g).getSubid())) g++;
                                    if(benefitItemArrayList.get(i).getClubBenefitSubId().equals(
                                            benifitsViewArrayListLBC.get(g).getSubid())){

                                        // Extends that group in place. Its title list and
                                        // image list each grow by one, so entry k in one list
                                        // always belongs to the same item as entry k in the other.
                                        BenifitsView benifitsView = benifitsViewArrayListLBC.get(g);
                                        // The setters and set(g, ...) store the grown lists and
                                        // the group back at the same index, so the group keeps its
                                        // place in the list the adapter shows.
                                        ArrayList<String> al = benifitsViewArrayListLBC.get(g).getTitlelist();
                                        al.add(benefitItemArrayList.get(i).getClubBenefitTitle());
                                        benifitsView.setTitlelist(al);
                                        ArrayList<GridArray>  imagearray = benifitsViewArrayListLBC.get(g).getIamges();
                                        GridArray gridArray = new GridArray();
                                        gridArray.setTitle(benefitItemArrayList.get(i).getClubBenefitTitle());
                                        gridArray.setDesc(benefitItemArrayList.get(i).getClubBenefitDescription());
                                        gridArray.setImagename(benefitItemArrayList.get(i).getClubBenefitImage());
                                        imagearray.add(gridArray);
                                        benifitsView.setIamges(imagearray);
                                        benifitsViewArrayListLBC.set(g,benifitsView);
                                    }else{

                                        // No group matched, so the item starts a new group at the
                                        // end of the list, built exactly as in the first-group
                                        // case above.
                                        BenifitsView benifitsView = new BenifitsView();
                                        ArrayList<String> al = new ArrayList<>();
                                        al.add(benefitItemArrayList.get(i).getClubBenefitTitle());
                                        benifitsView.setTitlelist(al);
                                        benifitsView.setSubTitle(benefitItemArrayList.get(i).getClubBenefitSubName());
                                        benifitsView.setIsvisible(false);
                                        benifitsView.setSubid(benefitItemArrayList.get(i).getClubBenefitSubId());

                                        ArrayList<GridArray>  imagearray = new ArrayList<>();
                                        GridArray gridArray = new GridArray();
                                        gridArray.setTitle(benefitItemArrayList.get(i).getClubBenefitTitle());
                                        gridArray.setDesc(benefitItemArrayList.get(i).getClubBenefitDescription());
                                        gridArray.setImagename(benefitItemArrayList.get(i).getClubBenefitImage());

                                        imagearray.add(gridArray);
                                        benifitsView.setIamges(imagearray);
                                        benifitsViewArrayListLBC.add(benifitsView);
                                    }
                                }
                            }else {
                                // The RBC branch follows the same grouping rule against the RBC
                                // groups.
                                if (benifitsViewArrayListRBC.size() <= 0) {
                                    // With no RBC groups yet the item opens the first one, as in
                                    // the LBC branch.
                                    Log.d("tag", "benifitsViewArrayList size is < 0:: ");

                                    BenifitsView benifitsView = new BenifitsView();
                                    ArrayList<String> al = new ArrayList<>();
                                    al.add(benefitItemArrayList.get(i).getClubBenefitTitle());
                                    benifitsView.setTitlelist(al);
                                    benifitsView.setSubTitle(benefitItemArrayList.get(i).getClubBenefitSubName());
                                    benifitsView.setIsvisible(false);
                                    benifitsView.setSubid(benefitItemArrayList.get(i).getClubBenefitSubId());
                                    ArrayList<GridArray> imagearray = new ArrayList<>();
                                    GridArray gridArray = new GridArray();
                                    gridArray.setTitle(benefitItemArrayList.get(i).getClubBenefitTitle());
                                    gridArray.setDesc(benefitItemArrayList.get(i).getClubBenefitDescription());
                                    gridArray.setImagename(benefitItemArrayList.get(i).getClubBenefitImage());

                                    imagearray.add(gridArray);
                                    benifitsView.setIamges(imagearray);
                                    benifitsViewArrayListRBC.add(benifitsView);

                                } else if (benifitsViewArrayListRBC.size() > 0) {
                                    // Same search as in the LBC branch: g ends on the first RBC
                                    // group with a matching sub id, or on the last group when none
                                    // matches.
                                    int g = 0;
                                    while (g < benifitsViewArrayListRBC.size() - 1 && !benefitItemArrayList.get(i).getClubBenefitSubId().equals(benifitsViewArrayListRBC.get(g).getSubid())) g++;
                                    if (benefitItemArrayList.get(i).getClubBenefitSubId().equals(
                                            benifitsViewArrayListRBC.get(g).getSubid())) {

                                        // Extends the matched RBC group in place, keeping its
                                        // title list and image list the same length.
                                        BenifitsView benifitsView = benifitsViewArrayListRBC.get(g);
                                        ArrayList<String> al = benifitsViewArrayListRBC.get(g).getTitlelist();
                                        al.add(benefitItemArrayList.get(i).getClubBenefitTitle());
                                        benifitsView.setTitlelist(al);
                                        ArrayList<GridArray> imagearray = benifitsViewArrayListRBC.get(g).getIamges();
                                        GridArray gridArray = new GridArray();
                                        gridArray.setTitle(benefitItemArrayList.get(i).getClubBenefitTitle());
                                        gridArray.setDesc(benefitItemArrayList.get(i).getClubBenefitDescription());
                                        gridArray.setImagename(benefitItemArrayList.get(i).getClubBenefitImage());
                                        imagearray.add(gridArray);
                                        benifitsView.setIamges(imagearray);
                                        benifitsViewArrayListRBC.set(g, benifitsView);
                                    } else {

                                        // No RBC group matched, so the item opens a new group
                                        // appended at the end.
                                        BenifitsView benifitsView = new BenifitsView();
                                        ArrayList<String> al = new ArrayList<>();
                                        al.add(benefitItemArrayList.get(i).getClubBenefitTitle());
                                        benifitsView.setTitlelist(al);
                                        benifitsView.setSubTitle(benefitItemArrayList.get(i).getClubBenefitSubName());
                                        benifitsView.setIsvisible(false);
                                        benifitsView.setSubid(benefitItemArrayList.get(i).getClubBenefitSubId());

                                        ArrayList<GridArray>  imagearray = new ArrayList<>();
                                        GridArray gridArray = new GridArray();
                                        gridArray.setTitle(benefitItemArrayList.get(i).getClubBenefitTitle());
                                        gridArray.setDesc(benefitItemArrayList.get(i).getClubBenefitDescription());
                                        gridArray.setImagename(benefitItemArrayList.get(i).getClubBenefitImage());

                                        imagearray.add(gridArray);
                                        benifitsView.setIamges(imagearray);
                                        benifitsViewArrayListRBC.add(benifitsView);
                                    }
                                }
                            }
                        }
                        Log.d("tag","size lbc :; "+benifitsViewArrayListLBC.size());
                        Log.d("tag","size rbc :; "+benifitsViewArrayListRBC.size());
                        // Both adapters are notified because either may be the one attached at
                        // this moment; the other sees the data when a tab click attaches it and
                        // notifies it again.
                        benifitsAdapter.notifyDataSetChanged();
                        benifitsAdapterRbc.notifyDataSetChanged();


                    }else{
                        toast.show("Sorry,No Data Found !!", R.drawable.icons_warning,"ff4d4d");
                    }
                }else {
                    // Non-2xx status; the body is not read.
                    toast.show("Error from server !! ",R.drawable.icons_warning,"ff4d4d");
                }
            }

            @Override
            public void onFailure(@NonNull Call<Benifits> call, @NonNull Throwable t) {
                // Called when no usable reply arrives, for example on a network error; the lists
                // keep whatever they held.
                loadingDialog.hide();
                toast.show("The server encountered an error",R.drawable.icons_warning,"ff4d4d");
            }
        });
    }
    @Override
    public void onBenifitsItemClicked(int pos) {

        // pos indexes the LBC groups. The three extras carry the group's sub title, its titles and
        // its images under the keys BenifitsTitle reads.
        Intent intent = new Intent(activity,BenifitsTitle.class);
        Log.d("tag","click pos :: "+pos);
        intent.putExtra("title",benifitsViewArrayListLBC.get(pos).getSubTitle());
        intent.putExtra("myTitleList",benifitsViewArrayListLBC.get(pos).getTitlelist());
        intent.putExtra("myImages",benifitsViewArrayListLBC.get(pos).getIamges());
        startActivity(intent);
    }

    @Override
    public void onBenifitsItemClickedRBC(int pos) {
        Log.d("tag","click pos :: "+pos);
        // Same hand-off for the RBC tab, with pos indexing the RBC groups.
        Intent intent = new Intent(activity,BenifitsTitle.class);
        intent.putExtra("title",benifitsViewArrayListRBC.get(pos).getSubTitle());
        intent.putExtra("myTitleList",benifitsViewArrayListRBC.get(pos).getTitlelist());
        intent.putExtra("myImages",benifitsViewArrayListRBC.get(pos).getIamges());
        startActivity(intent);
    }
}

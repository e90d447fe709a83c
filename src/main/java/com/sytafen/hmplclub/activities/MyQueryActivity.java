/*
 * Lists the signed-in user's queries, using the user id stored in Preferences under
 * "PREFERENCES_KEY_USER_ID". onCreate wires the back button and, if a connection is reported,
 * calls getMyQuery. getMyQuery fetches the list asynchronously; its callback either attaches a
 * QueryAdapter or shows a message in noDataText. QueryAdapter renders each query's department,
 * date, text and status, and chooses the status background from a separate status-type code. Each
 * outcome shows either the list or the message, never both.
 */
package com.sytafen.hmplclub.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.models.QueryListResponse;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.Preferences;
import com.sytafen.hmplclub.utils.RegularTextView;
import com.sytafen.hmplclub.utils.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyQueryActivity extends AppCompatActivity {

    AppCompatActivity activity;
    LoadingDialog loadingDialog;
    BoldTextView noDataText;
    RecyclerView queryRecyclerView;
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_query);
        // Referenced from the anonymous callbacks, where `this` would mean the listener or
        // callback object.
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        toast = new Toast(activity);

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        noDataText = findViewById(R.id.text_no_data_my_query);
        queryRecyclerView = findViewById(R.id.recycle_my_query);

        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Offline, no request is sent and the connectivity message replaces the list.
        if (Common.isInternetConnected(activity)) {
            getMyQuery();
        } else {
            noDataText.setVisibility(View.VISIBLE);
            queryRecyclerView.setVisibility(View.GONE);
            noDataText.setText(activity.getString(R.string.please_check_your_internet_connection_and_try_again));
        }
    }

    void getMyQuery() {
        loadingDialog.show(activity.getString(R.string.please_wait));
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The query list is requested for the user id saved in Preferences. That id is read at
        // call time, not cached in the activity.
        Call<QueryListResponse> call = apiService.getMyQueryList(
                Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_ID")
        );
        // Retrofit runs the call in the background and delivers the callbacks on the Android main
        // thread, so views are updated directly.
        call.enqueue(new Callback<QueryListResponse>() {
            @Override
            public void onResponse(@NonNull Call<QueryListResponse> call, @NonNull Response<QueryListResponse> response) {
                // The dialog is hidden first in both callbacks, so it closes whatever the outcome.
                loadingDialog.hide();
                QueryListResponse queryResponse = response.body();
                // A null body (for example from a non-2xx response), a missing list or an empty
                // list all show "no data".
                if (queryResponse != null && queryResponse.getQueryLists() != null && queryResponse.getQueryLists().size() > 0) {
                    noDataText.setVisibility(View.GONE);
                    queryRecyclerView.setVisibility(View.VISIBLE);
                    queryRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                    QueryAdapter adapter = new QueryAdapter(queryResponse.getQueryLists());
                    queryRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(activity.getString(R.string.no_data_found));
                    queryRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<QueryListResponse> call, @NonNull Throwable t) {
                loadingDialog.hide();
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(activity.getString(R.string.no_data_found));
                queryRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wraps the query list from one response and binds one container_my_query row per entry.
     */
    class QueryAdapter extends RecyclerView.Adapter<QueryAdapter.QueryHolder> {

        List<QueryListResponse.QueryList> queryLists;

        QueryAdapter(List<QueryListResponse.QueryList> queryLists) {
            this.queryLists = queryLists;
        }

        @NonNull
        @Override
        public QueryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new QueryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.container_my_query, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull QueryHolder holder, int position) {
            // Items are looked up by getAdapterPosition(); the position argument is not used.
            holder.departmentNameText.setText(queryLists.get(holder.getAdapterPosition()).getDepartmentName());
            holder.queryDateText.setText(queryLists.get(holder.getAdapterPosition()).getDate());
            holder.queryDescText.setText(queryLists.get(holder.getAdapterPosition()).getQueryText());
            // The status label shows the server's status text, while its background is chosen from
            // getQueryStatusType below.
            holder.queryStatusText.setText(queryLists.get(holder.getAdapterPosition()).getStatus());

            // Type "0" selects the pending background and "1" the in-process background. Any other
            // value, including an unexpected one, falls through to the completed background.
            if (queryLists.get(holder.getAdapterPosition()).getQueryStatusType().equalsIgnoreCase("0")) {
                holder.queryStatusText.setBackgroundResource(R.drawable.button_pending);
            } else if (queryLists.get(holder.getAdapterPosition()).getQueryStatusType().equalsIgnoreCase("1")) {
                holder.queryStatusText.setBackgroundResource(R.drawable.button_in_process);
            } else {
                holder.queryStatusText.setBackgroundResource(R.drawable.button_completed);
            }
        }

        @Override
        public int getItemCount() {
            // The row count is the size of the list passed to the constructor.
            return queryLists.size();
        }

        class QueryHolder extends RecyclerView.ViewHolder {

            BoldTextView departmentNameText;
            RegularTextView queryDateText, queryDescText, queryStatusText;

            QueryHolder(@NonNull View itemView) {
                super(itemView);
                departmentNameText = itemView.findViewById(R.id.text_department_name);
                queryDateText = itemView.findViewById(R.id.text_query_date);
                queryDescText = itemView.findViewById(R.id.text_query_desc);
                queryStatusText = itemView.findViewById(R.id.text_query_status);
            }

            @NonNull
            @Override
            public String toString() {
                return super.toString();
            }
        }
    }
}

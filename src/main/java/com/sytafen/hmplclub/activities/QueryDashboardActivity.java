/*
 * Shows the service departments fetched from the server as a two-column grid, with a fixed "My
 * Query" tile always placed first. Tapping a department fetches its employees and opens a dialog
 * where the user types a query and, if needed, picks an employee. Submitting posts the query with
 * the stored user id, the employee, the department, the text and the device's wlan0 hardware
 * address. Calls run in order: getQueryDashboard fills the grid, a tile click calls
 * getEmployeeList, and the dialog's submit button calls submitQuery. All three requests share one
 * loading dialog and one toast, and employeeList is filled by the employee fetch and then read by
 * the submit handler.
 */
package com.sytafen.hmplclub.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.squareup.picasso.Picasso;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.models.CommonResponse;
import com.sytafen.hmplclub.models.Dept_list;
import com.sytafen.hmplclub.models.EmployeeResponse;
import com.sytafen.hmplclub.models.QueryDashboardResponse;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.BoldButton;
import com.sytafen.hmplclub.utils.BoldTextView;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.Preferences;
import com.sytafen.hmplclub.utils.RegularEditText;
import com.sytafen.hmplclub.utils.Toast;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every network call is asynchronous through Retrofit, and each callback updates the views
 * directly, so the activity's own state is only changed inside these callbacks.
 */
public class QueryDashboardActivity extends AppCompatActivity {

    /**
     * Holds this activity so anonymous listeners and callbacks can reach it without qualified this
     * references.
     */
    AppCompatActivity activity;
    RecyclerView queryDashboardRecyclerView;
    LoadingDialog loadingDialog;
    BoldTextView noDataText;
    Toast toast;
    /**
     * Filled by each employee fetch and read later by the dialog's spinner and submit button;
     * spinner positions index straight into this list.
     */
    List<EmployeeResponse.Employee> employeeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_dashboard);
        activity = this;
        // The menu area acts as a back button, so tapping it closes the screen.
        findViewById(R.id.layout_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadingDialog = new LoadingDialog(activity);
        toast = new Toast(activity);
        noDataText = findViewById(R.id.text_no_data_query_dashboard);
        queryDashboardRecyclerView = findViewById(R.id.recycle_query_dashboard);
        // Connectivity is checked once at creation; when offline, the message replaces the grid
        // and no request is made.
        if (Common.isInternetConnected(activity)) {
            getQueryDashboard();
        } else {
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(activity.getString(R.string.please_check_your_internet_connection_and_try_again));
            queryDashboardRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The loading dialog is shown before the request and hidden in both callbacks, so it never
     * stays up after a reply or a failure.
     */
    void getQueryDashboard() {
        loadingDialog.show(activity.getString(R.string.please_wait));
        Call<QueryDashboardResponse> call = ApiClient.getClient().create(ApiService.class).
                getQueryDepartList();
        call.enqueue(new Callback<QueryDashboardResponse>() {
            @Override
            public void onResponse(@NonNull Call<QueryDashboardResponse> call, @NonNull Response<QueryDashboardResponse> response) {
                loadingDialog.hide();
                QueryDashboardResponse queryDashboardObject = response.body();
                // A null body, a null list or an empty list all lead to the "no data" message
                // instead of a grid with only the "My Query" tile.
                if (queryDashboardObject != null && queryDashboardObject.getDept_list() != null && queryDashboardObject.getDept_list().size() > 0) {
                    // Builds the synthetic "My Query" entry with id "0"; the adapter treats
                    // position 0 specially, so this entry must stay first.
                    Dept_list dept_list = new Dept_list();
                    dept_list.setTdept_code("");
                    dept_list.setTdept_ext_code("");
                    dept_list.setTdept_icon("");
                    dept_list.setTdept_id("0");
                    dept_list.setTdept_name("My Query");
                    dept_list.setTdept_order("0");
                    List<Dept_list> queryList = new ArrayList<>();
                    queryList.add(dept_list);
                    queryList.addAll(queryDashboardObject.getDept_list());
                    noDataText.setVisibility(View.GONE);
                    queryDashboardRecyclerView.setVisibility(View.VISIBLE);
                    QueryDashboardAdapter queryDashboardAdapter = new QueryDashboardAdapter(queryList);
                    // With two columns, for example three server departments plus "My Query" give
                    // two full rows of two tiles.
                    queryDashboardRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                    queryDashboardRecyclerView.setAdapter(queryDashboardAdapter);
                    queryDashboardAdapter.notifyDataSetChanged();
                } else {
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setText(activity.getString(R.string.no_data_found));
                    queryDashboardRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<QueryDashboardResponse> call, @NonNull Throwable t) {
                loadingDialog.hide();
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setText(activity.getString(R.string.no_data_found));
                queryDashboardRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * deptId and deptOrder come from the tapped tile, and the user id is read from preferences on
     * each call.
     */
    void getEmployeeList(String deptId, String deptOrder) {
        loadingDialog.show(activity.getString(R.string.please_wait));
        Call<EmployeeResponse> call = ApiClient.getClient().create(ApiService.class).
                getDepartEmployee(Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_ID"), deptId, deptOrder);
        call.enqueue(new Callback<EmployeeResponse>() {
            @Override
            public void onResponse(@NonNull Call<EmployeeResponse> call, @NonNull Response<EmployeeResponse> response) {
                loadingDialog.hide();
                // Clearing first drops employees left from an earlier department, so the spinner
                // never mixes two departments.
                employeeList.clear();
                EmployeeResponse employeeResponse = response.body();
                if (employeeResponse != null && employeeResponse.getEmployeeList() != null && employeeResponse.getEmployeeList().size() > 0) {
                    // With exactly one employee no placeholder is added; that employee sits at
                    // position 0 and is sent without the user picking anyone.
                    if (employeeResponse.getEmployeeList().size() == 1) {
                        employeeList = employeeResponse.getEmployeeList();
                    } else {
                        // Employee is an inner class of EmployeeResponse, so an outer instance
                        // must exist before it can be created. This placeholder sits at position
                        // 0, which the submit check treats as "nothing chosen".
                        EmployeeResponse.Employee defaultData = new EmployeeResponse().new Employee();
                        defaultData.setEmployeeID("");
                        defaultData.setEmployeeName("Select Employee");
                        defaultData.setEmployeeEmail("");
                        defaultData.setEmployeeMobile(""
                        );
                        employeeList.add(defaultData);
                        // Example: three employees give a four-item list, with the placeholder at
                        // position 0 and the real employees at positions 1 to 3.
                        employeeList.addAll(employeeResponse.getEmployeeList());
                    }
                    final Dialog dialog = new Dialog(activity);
                    dialog.setCancelable(true);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_submit_query);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        // lp is copied before setLayout runs and applied after it, so its
                        // MATCH_PARENT width and WRAP_CONTENT height are what the window keeps.
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        lp.dimAmount = 0.7f;
                        // Assigning flags replaces all copied window flags with dim-behind alone,
                        // so the 0.7 dim amount takes effect.
                        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                        dialog.getWindow().setAttributes(lp);
                    }
                    final ImageView cancel = dialog.findViewById(R.id.image_close);
                    final Spinner user = dialog.findViewById(R.id.spinner_user);
                    ImageView spinnerImage = dialog.findViewById(R.id.image_down_user);
                    BoldButton submit = dialog.findViewById(R.id.button_submit);
                    final RegularEditText inputQuery = dialog.findViewById(R.id.input_query);
                    if (cancel != null) {
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                    // ArrayAdapter labels each spinner row with the item's toString(), and its
                    // positions match employeeList indices.
                    ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.spinner_item, employeeList);
                    user.setAdapter(adapter);
                    // The arrow image forwards its tap to the spinner so either view opens the
                    // employee list.
                    if (spinnerImage != null) {
                        spinnerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                user.performClick();
                            }
                        });
                    }
                    if (submit != null) {
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty query is rejected first. If getText() returns null,
                                // only the employee check can run and nothing is sent.
                                if (inputQuery.getText() != null && inputQuery.getText().toString().isEmpty()) {
                                    toast.show("Enter query", R.drawable.icons_warning, "colorRed");
                                } else if (employeeList.size() != 1 && user.getSelectedItemPosition() == 0) {
                                    toast.show("Select employee", R.drawable.icons_warning, "colorRed");
                                } else if (inputQuery.getText() != null) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("cust_id", Preferences.getStringPreference(activity, "PREFERENCES_KEY_USER_ID"));
                                    // The selected position indexes employeeList directly; in the
                                    // single-employee case that is position 0, the only employee.
                                    map.put("emp_id", employeeList.get(user.getSelectedItemPosition()).getEmployeeID());
                                    map.put("dept_id", deptId);
                                    map.put("desc", inputQuery.getText().toString());
                                    // The insert_ip field carries the hardware address string from
                                    // getMacAddress, or its fallback.
                                    map.put("insert_ip", getMacAddress());
                                    submitQuery(map, dialog);
                                }
                            }
                        });
                    }
                    dialog.show();
                } else {
                    toast.show("No employee available.", R.drawable.icons_warning, "colorRed");
                }
            }

            @Override
            public void onFailure(@NonNull Call<EmployeeResponse> call, @NonNull Throwable t) {
                loadingDialog.hide();
                toast.show("The server encountered an error", R.drawable.icons_warning, "colorRed");
            }
        });
    }

    /**
     * The dialog is passed in so that only a successful reply closes it.
     */
    void submitQuery(HashMap<String, String> map, final Dialog dialog) {
        loadingDialog.show(activity.getString(R.string.please_wait));
        Call<CommonResponse> call = ApiClient.getClient().create(ApiService.class).
                submitQuery(map);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(@NonNull Call<CommonResponse> call, @NonNull Response<CommonResponse> response) {
                loadingDialog.hide();
                CommonResponse rs = response.body();
                if (rs != null) {
                    // When the server refuses the query, the dialog stays open with the text kept
                    // so the user can try again.
                    if (rs.isSuccess()) {
                        dialog.dismiss();
                        toast.show("Query submitted successfully", R.drawable.icons_warning, "colorGreen");
                    } else {
                        toast.show("Query not submitted", R.drawable.icons_warning, "colorRed");
                    }
                } else {
                    // A reply without a parsable body is reported as a server error and also
                    // leaves the dialog open.
                    toast.show("The server encountered an error", R.drawable.icons_warning, "colorRed");
                }
            }

            @Override
            public void onFailure(@NonNull Call<CommonResponse> call, @NonNull Throwable t) {
                // A network failure hides the loading dialog and tells the user; the dialog stays
                // open with the typed query.
                loadingDialog.hide();
                toast.show("The server encountered an error", R.drawable.icons_warning, "colorRed");
            }
        });
    }

    /**
     * Each item shows one department's icon and name; position 0 is always the "My Query" entry
     * added in getQueryDashboard.
     */
    class QueryDashboardAdapter extends RecyclerView.Adapter<QueryDashboardAdapter.QueryDashboardHolder> {
        List<Dept_list> queryDashboardList;

        QueryDashboardAdapter(List<Dept_list> queryDashboardList) {
            this.queryDashboardList = queryDashboardList;
        }

        @NonNull
        @Override
        public QueryDashboardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new QueryDashboardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.container_query_dashboard, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull final QueryDashboardHolder holder, int position) {
            // getAdapterPosition is read instead of the position argument, and the click listener
            // reads it again when the tap happens.
            if (holder.getAdapterPosition() == 0) {
                holder.queryIconImage.setVisibility(View.VISIBLE);
                holder.queryIconImage.setImageResource(R.drawable.my_query);
            } else if (queryDashboardList.get(holder.getAdapterPosition()).getTdept_icon() != null && !queryDashboardList.get(holder.getAdapterPosition()).getTdept_icon().isEmpty()) {
                holder.queryIconImage.setVisibility(View.VISIBLE);
                try {
                    // Picasso loads asynchronously. Any exception thrown while the load starts is
                    // caught and ignored, which leaves the image view visible.
                    Picasso.get().load(queryDashboardList.get(holder.getAdapterPosition()).getTdept_icon()).into(holder.queryIconImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            // INVISIBLE instead of GONE keeps every tile the same height whether
                            // or not its icon loads.
                            holder.queryIconImage.setVisibility(View.INVISIBLE);
                        }
                    });

                }catch (Exception exception){

                }

            } else {
                holder.queryIconImage.setVisibility(View.INVISIBLE);
            }
            holder.queryText.setText(queryDashboardList.get(holder.getAdapterPosition()).getTdept_name());
            holder.queryDashboardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "My Query" tile opens MyQueryActivity and skips the employee fetch and
                    // the connectivity check.
                    if (holder.getAdapterPosition() == 0) {
                        activity.startActivity(new Intent(activity, MyQueryActivity.class));
                    } else {
                        if (Common.isInternetConnected(activity)) {
                            // Passes the department's id and order strings to the employee
                            // request.
                            getEmployeeList(queryDashboardList.get(holder.getAdapterPosition()).getTdept_id(), queryDashboardList.get(holder.getAdapterPosition()).getTdept_order());
                        } else {
                            toast.show(activity.getString(R.string.please_check_your_internet_connection_and_try_again), R.drawable.icons_wifi, "colorRed");
                        }
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return queryDashboardList.size();
        }

        class QueryDashboardHolder extends RecyclerView.ViewHolder {
            ImageView queryIconImage;
            BoldTextView queryText;
            ConstraintLayout queryDashboardLayout;

            QueryDashboardHolder(@NonNull View itemView) {
                super(itemView);
                queryIconImage = itemView.findViewById(R.id.image_query_dashboard);
                queryText = itemView.findViewById(R.id.text_query_dashboard_name);
                queryDashboardLayout = itemView.findViewById(R.id.layout_dashboard_query);
            }

            @NonNull
            @Override
            public String toString() {
                return super.toString();
            }
        }
    }

    /**
     * Scans the network interfaces for one named wlan0 (case-insensitive) and returns its hardware
     * address as colon-separated hex.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                // An interface without a hardware address returns an empty string instead of the
                // fallback.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon; for example, the
                    // bytes 0x0A and 0x1B give "0A:1B:" before the trailing colon is removed.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        // Reached when no wlan0 interface exists or when listing the interfaces throws, so callers
        // always get a string.
        return "02:00:00:00:00:00";
    }
}

/*
 * Declares the server endpoints as a Retrofit interface, where each method is a POST on a path
 * relative to the base URL and returns a Call whose JSON body is parsed into the named model.
 * Nothing is sent until a caller executes or enqueues the Call. Methods marked FormUrlEncoded send
 * their arguments as form fields, one at a time through Field or as a whole map through FieldMap,
 * and the rest send no body. Ten methods identify the user through the cust_id field.
 */
package com.sytafen.hmplclub.network;

import com.sytafen.hmplclub.models.Benifits;
import com.sytafen.hmplclub.models.ClubCategoryResponse;
import com.sytafen.hmplclub.models.ClubSubCatResponse;
import com.sytafen.hmplclub.models.CommonResponse;
import com.sytafen.hmplclub.models.EmployeeResponse;
import com.sytafen.hmplclub.models.FaqResponse;
import com.sytafen.hmplclub.models.FaqSubCatList;
import com.sytafen.hmplclub.models.GalleryCatSubCate;
import com.sytafen.hmplclub.models.GalleryResponse;
import com.sytafen.hmplclub.models.GroupStockResponse;
import com.sytafen.hmplclub.models.GrowthDeGrowthDayWise;
import com.sytafen.hmplclub.models.LoginResponse;
import com.sytafen.hmplclub.models.MonthWiseGrowthDeGrowthResponse;
import com.sytafen.hmplclub.models.MonthWiseSaleInOutResponse;
import com.sytafen.hmplclub.models.MyClubBenefitResponse;
import com.sytafen.hmplclub.models.NotificationAnnouncementResponse;
import com.sytafen.hmplclub.models.PayoutResponse;
import com.sytafen.hmplclub.models.QueryDashboardResponse;
import com.sytafen.hmplclub.models.QueryListResponse;
import com.sytafen.hmplclub.models.SaleInOutResponse;
import com.sytafen.hmplclub.models.TgtVsAchResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * The map's entries become form fields exactly as given, so callers choose the key names, and
     * Retrofit rejects a map with null keys or values.
     */
    @FormUrlEncoded
    @POST("Signin")
    Call<LoginResponse> signIn(@FieldMap HashMap<String, String> fields);

    /**
     * Shares the GetClubBenefit path with getClubBenefit but sends no id, and it parses the reply
     * into Benifits instead of MyClubBenefitResponse.
     */
    @POST("GetClubBenefit")
    Call<Benifits> getBenifits();

    @FormUrlEncoded
    @POST("GetClubBenefit")
    Call<MyClubBenefitResponse> getClubBenefit(@Field("id") String clubId);

    @FormUrlEncoded
    @POST("getMyQueryList")
    Call<QueryListResponse> getMyQueryList(@Field("cust_id") String userId);

    @POST("GetQueryDepartList")
    Call<QueryDashboardResponse> getQueryDepartList();

    /**
     * All three arguments go as separate form fields, with dis_order carrying the display order as
     * a string.
     */
    @FormUrlEncoded
    @POST("GetDepartEmployee")
    Call<EmployeeResponse> getDepartEmployee(@Field("cust_id") String userId, @Field("id") String departmentId,
                                             @Field("dis_order") String displayOrder);

    /**
     * The field keys come entirely from the caller's map, so they must match what SubmitQuery
     * expects.
     */
    @FormUrlEncoded
    @POST("SubmitQuery")
    Call<CommonResponse> submitQuery(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("GetSaleInOut")
    Call<SaleInOutResponse> getSaleInOut(@Field("cust_id") String userId);

    @FormUrlEncoded
    @POST("GetStockGrid")
    Call<GroupStockResponse> getStockGrid(@Field("cust_id") String userId);

    /**
     * Sends the payout type and a start and end date as strings, leaving the date format to the
     * caller.
     */
    @FormUrlEncoded
    @POST("GetPayoutList")
    Call<PayoutResponse> getPayoutResponse(@Field("cust_id") String userId, @Field("type") String payType, @Field("start_date") String startDate, @Field("end_date") String endDate);

    @FormUrlEncoded
    @POST("GetNotificationAnnouncement")
    Call<NotificationAnnouncementResponse> getNotificationAnnouncement(@Field("cust_id") String userId);

    @FormUrlEncoded
    @POST("UpdateDeviceToken")
    Call<CommonResponse> updateDeviceToken(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("GetFAQList")
    Call<FaqResponse> getFaqList(@Field("id") String faqId);

    @FormUrlEncoded
    @POST("GetTargetList")
    Call<TgtVsAchResponse> getTgtVsAchList(@Field("cust_id") String userId);

    /**
     * The month goes as a plain string field alongside cust_id, the same pair that
     * getGrowthDeGrowthMonthWise sends.
     */
    @FormUrlEncoded
    @POST("GetSaleInOutMonthWise")
    Call<MonthWiseSaleInOutResponse> getSaleInOutMonthWise(@Field("cust_id") String userId, @Field("month") String month);

    @FormUrlEncoded
    @POST("GetGrowthDeGrowthMonthWise")
    Call<MonthWiseGrowthDeGrowthResponse> getGrowthDeGrowthMonthWise(@Field("cust_id") String userId, @Field("month") String month);

    /**
     * Takes only cust_id, unlike the month-wise variant, so no month is sent.
     */
    @FormUrlEncoded
    @POST("GetGrowthDeGrowthDayWise")
    Call<GrowthDeGrowthDayWise> getGrowthDeGrowthDayWise(@Field("cust_id") String userId);

    @POST("GetClubList")
    Call<ClubCategoryResponse> getClubCategory();

    @FormUrlEncoded
    @POST("GetSubClubList")
    Call<ClubSubCatResponse> getClubSubCategory(@Field("id") String mainCatId);

    @POST("GetSubCatFAQList")
    Call<FaqSubCatList> getSubCatFAQList();

    @POST("GetGalleryCatSubList")
    Call<GalleryCatSubCate> getGalleryCatSubList();

    /**
     * Sends both the category and sub-category ids; Retrofit drops a Field whose value is null
     * instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("GetGalleryList")
    Call<GalleryResponse> getGalleryList(@Field("cat_id") String catId, @Field("sub_cat_id") String subCatId);
}

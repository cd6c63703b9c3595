/*
 * Declares the server's HTTP endpoints for Retrofit. Each method names a relative path appended to
 * the base URL from ApiUtils and returns a Call that runs only once it is executed or enqueued.
 * GET methods pass their arguments as short query parameters named a, b, c and d. POST methods
 * send a model object as a JSON body through the Gson converter.
 */
package com.weldalix.kbnuts.retrofit;

import com.weldalix.kbnuts.model.ItemPricingModel;
import com.weldalix.kbnuts.model.LoginRequestModel;
import com.weldalix.kbnuts.model.LoginResponseModel;
import com.weldalix.kbnuts.model.MainGroupModel;
import com.weldalix.kbnuts.model.OrderRequestModel;
import com.weldalix.kbnuts.model.OrderResponseModel;
import com.weldalix.kbnuts.model.OutstandingReportModel;
import com.weldalix.kbnuts.model.PartyWiseLedgerModel;
import com.weldalix.kbnuts.model.PendingOrderModel;
import com.weldalix.kbnuts.model.RegistrationRequestModel;
import com.weldalix.kbnuts.model.RegistrationResponseModel;
import com.weldalix.kbnuts.model.SearchItemModel;
import com.weldalix.kbnuts.model.TransportReportModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface KBPnutsServices {

    @GET("getallState")
    Call<List<String>> getStates();

    @POST("AddAccount")
    Call<RegistrationResponseModel> registerUser(@Body RegistrationRequestModel requestModel);

    @GET("GetAllGroupsWithItem")
    Call<List<MainGroupModel>> getMainGroups();

    @POST("SaveOrder")
    Call<OrderResponseModel> saveOrder(@Body OrderRequestModel requestModel);

    @GET("GetSearchProducts")
    Call<List<SearchItemModel>> searchItem(@Query("a") String searchName);

    /**
     * Query parameters go out in declaration order, so a call with key k and type t requests
     * GetAllReport?a=k&b=t.
     */
    @GET("GetAllReport")
    Call<List<PendingOrderModel>> getReport(@Query("a") String engKey, @Query("b") String type);

    /**
     * ledgerType is an int and is sent as its decimal text, the same as the other query values.
     */
    @GET("PartyWiseLedger")
    Call<PartyWiseLedgerModel> getpartywiseledger(@Query("a") String party, @Query("b") String date,@Query("c") String date2,@Query("d") int ledgerType);

    @GET("TransportOrderReport")
    Call<List<TransportReportModel>> getTransportReport(@Query("a") String engKey, @Query("b") String date,@Query("c") String date2);

    /**
     * The second argument is an int here, unlike the string dates on the other report calls.
     */
    @GET("getOutStandingReport")
    Call<OutstandingReportModel> getOutstandingReport(@Query("a") String engKey, @Query("b") int date);

    @GET("GetItemPrice")
    Call<ItemPricingModel> getItemPrice(@Query("a") String party, @Query("b") String itemCode, @Query("c") String UnitName);

    @POST("Login")
    Call<LoginResponseModel> loginUser(@Body LoginRequestModel requestModel);
}

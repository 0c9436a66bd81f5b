/*
 * Declares the server's REST calls for Retrofit, which generates the implementation. Each method
 * returns a Call, and no request is sent until the caller executes or enqueues it. Paths are
 * relative to the base URL the Retrofit instance is built with, and each response body is mapped
 * into the named Pojo or model class.
 */
package com.valrebex.gift.Utils;

import com.valrebex.gift.Model.Item;
import com.valrebex.gift.Model.Pojo.PojoCategory;
import com.valrebex.gift.Model.Pojo.PojoMyOrders;
import com.valrebex.gift.Model.Pojo.PojoOrder;
import com.valrebex.gift.Model.Pojo.PojoPackage;
import com.valrebex.gift.Model.Pojo.PojoSetting;
import com.valrebex.gift.Model.Pojo.PojoUser;
import com.valrebex.gift.Model.SyberRequest;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit API endpoints
 * to be easy to call
 *
 */

public interface API {

    /**
     * This call back return categories that contins items related the category
     * fetched from REST API server
     *
     * @return PojoCategory
     */
    @GET("categories")
    Call<PojoCategory> getCategoriesWithItem();

    /**
     * @return PojoPackage that contain all package list from the server
     */
    @GET("packages")
    Call<PojoPackage> getPackagesWithItem();


    /**
     * The response's data holds a Setting, and its shipping cost is parsed to double when read.
     */
    @GET("settings/shipping-cost")
    Call<PojoSetting> getShippingSettings();

    /**
     * Use this method to get user profile
     *
     * @param userId = id of the current user
     * @return PojoUser Object
     */

    @GET("user/profile")
    Call<PojoUser> getUserProfile(@Query(value = "auth_id", encoded = true) String userId);

    /**
     * Use this method to get the user most update orders
     *
     * @param senderId user id
     * @return PojoMyOrders Object
     */

    @GET("user/{sender_id}/orders")
    Call<PojoMyOrders> getUserOrders(@Path(value = "sender_id", encoded = true) String senderId);

    /**
     * Use this method to update user profile
     *
     * @param phone = new user phone
     * @param name  = new user name
     * @return PojoUser Object
     */

    @FormUrlEncoded
    @POST("user/profile/update")
    Call<PojoUser> updateUserProfile(@Field("phone") String phone, @Field("name") String name);


    @FormUrlEncoded
    @POST("orders/new")
    Call<PojoOrder> newOrder(
            @FieldMap Map<String, String> fields
    );

    /**
     * encoded = true puts val into the query string without percent-encoding, so the caller must
     * escape it.
     */
    @GET("test")
    Call<Item> test(@Query(value = "user_token", encoded = true) String val);


    /**
     * Posts the same kind of form field map as newOrder and maps the reply into a SyberRequest.
     */
    @FormUrlEncoded
    @POST("orders/pay")
    Call<SyberRequest> initialPayment(
            @FieldMap Map<String, String> fields
    );
}

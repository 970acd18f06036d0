/*
 * Builds OkHttp calls for the VIP list and VIP purchase endpoints as form-encoded POSTs; neither
 * method sends anything, so the caller must execute or enqueue the returned Call. Both take their
 * client from MyApplication with the values 20000 and 30000.
 */
package com.teldaza.hellohsk.service;

import com.teldaza.hellohsk.activity.MyApplication;
import com.teldaza.hellohsk.utils.MD5Utils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.security.NoSuchAlgorithmException;

public class BuyService {
    // VIP package list
    public Call getCallToBuyVip(String language, String productID, String uID, String version, String type) {
        RequestBody formBody = new FormEncodingBuilder()
                .add("apkey", "")
                .add("language", language)
                .add("productID", productID)
                .add("uID", uID)
                .add("version", version)
                .add("type", type)
                .build();
        Request request = new Request.Builder()
                .url("http://www.vendor.example/app/api/vip/list")
                .post(formBody)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        return client.newCall(request);
    }

    /**
     * Signs the request with apkey, the upper-cased MD5 digest of uid, productId and a fixed
     * suffix joined in that order; for uid "42" and productId "7" the digest input starts with
     * "427". The vid is sent as itemID. If MD5 is unavailable the exception is printed and null is
     * returned, so callers must check for it.
     */
    public Call getOkVipBuy(String uid, String language, String productId, String vid) {
        Call call = null;
        try {
            String apkey = MD5Utils.getMD5(uid + productId + "YOUR_API_SALT").toUpperCase();
            RequestBody formBody = new FormEncodingBuilder()
                    .add("apkey", apkey)
                    .add("uID", uid)
                    .add("language", language)
                    .add("productID", productId)
                    .add("itemID", vid)
                    .build();
            Request request = new Request.Builder()
                    .url("http://www.vendor.example/app/api/vip/buy")
                    .post(formBody)
                    .build();
            OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
            call = client.newCall(request);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return call;
    }
}

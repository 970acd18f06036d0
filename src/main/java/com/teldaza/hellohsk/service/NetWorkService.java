/*
 * Builds the form-encoded POST requests the app sends to its lesson, message, payment and account
 * endpoints, using OkHttp. Most methods take one path: put the caller's strings into a
 * FormEncodingBuilder body, wrap it in a POST Request for a fixed URL, get a client from
 * MyApplication.getInstance().getOkHttpClient with per-endpoint numbers, and return the unexecuted
 * Call. Some sign the body with an apkey hashed from request fields plus a fixed salt suffix,
 * while others send the field empty or leave it out. Only the two reply-submission methods execute
 * their Call, blocking, then turn the JSON reply into a HashMap and update the given ReplyRecord.
 * The class keeps no fields.
 */
package com.teldaza.hellohsk.service;

import android.text.TextUtils;

import com.teldaza.hellohsk.activity.MyApplication;
import com.teldaza.hellohsk.pojo.MessageList;
import com.teldaza.hellohsk.pojo.PayMent;
import com.teldaza.hellohsk.pojo.ReplyRecord;
import com.teldaza.hellohsk.pojo.User;
import com.teldaza.hellohsk.utils.MD5Utils;
import com.teldaza.hellohsk.utils.Utils;
import com.teldaza.hellohsk.utils.logger.Logger;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkService {


    /**
     * 查看答案
     *
     * @param pid
     * @param tid
     * @param language
     * @param email
     * @param version
     * @return
     */
    public Call getCallToHelpQuery(String pid, String tid, String language, String email, String version) {
        // Stays null if the MD5 algorithm is unavailable, so callers must check the returned Call
        // for null before executing or enqueuing it; every method with this try/catch shape shares
        // that rule.
        Call call = null;
        try {
            String s = MD5Utils.getMD5(email + pid + "YOUR_API_SALT").toUpperCase();
            RequestBody body = new FormEncodingBuilder()
                    .add("email", email)
                    .add("language", language)
                    .add("productID", pid)
                    .add("topicID", tid)
                    .add("version", version)
                    .add("apkey", Utils.encryptMD5(s))
                    .build();

            Request request = new Request.Builder()
                    .url("https://www.lesson-service.example/app/api/faq/point")
                    .post(body)
                    .build();

            // Each builder asks MyApplication for a client with its own pair of numbers; this one
            // passes 20000 and 30000, the pair most methods in this class use.
            OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
            // newCall only prepares the request; nothing is sent until the caller executes or
            // enqueues the returned Call.
            call = client.newCall(request);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * HPs帮助（新） 本API接口支持在没有Email激活账号情况下使用
     *
     * @param pid
     * @param tid
     * @param language
     * @param uid
     * @return
     */
    public Call getCallToNewHelpQuery(String pid, String tid, String language, String uid) {
        Call call = null;
        try {

            // Same two-stage key as the email variant, but built from uid instead of email, so the
            // request can be signed without any email address.
            String key = MD5Utils.getMD5(uid + pid + "YOUR_API_SALT").toUpperCase();
            RequestBody body = new FormEncodingBuilder()
                    .add("uID", uid)
                    .add("language", language)
                    .add("productID", pid)
                    .add("topicID", tid)//问题编号
                    .add("apkey", Utils.encryptMD5(key))
                    .build();

            Request request = new Request.Builder()
                    .url("https://www.lesson-service.example/app/api/faq/pay")
                    .post(body)
                    .build();
            // Unlike the email variant, this endpoint gets its client with 2000 and 2000.
            OkHttpClient client = MyApplication.getInstance().getOkHttpClient(2000, 2000);
            call = client.newCall(request);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 补回答
     *
     * @param rr
     */
    public HashMap<String, Object> sendWriteReply(final ReplyRecord rr, String pid, String language, String email, String version) {
        // Null is returned when the network call throws IOException, when the HTTP status is not
        // successful, or when the body is empty; a non-null map means a body was received and
        // parsing began.
        HashMap<String, Object> maps = null;

        //上传用户填写答案所用
        StringBuffer sb = new StringBuffer(email);
        // Here the raw concatenation of email, pid and salt goes straight to Utils.encryptMD5,
        // without the MD5Utils step used by the query methods, so no NoSuchAlgorithmException has
        // to be caught.
        sb.append(pid).append("YOUR_API_SALT");

        RequestBody body = new FormEncodingBuilder()
                .add("organizationID", rr.getOrgId())
                .add("courseID", rr.getCourseId())
                .add("lessonID", rr.getLessonId())
                .add("topicID", rr.getTopicId())
                .add("subject", rr.getNewContent())
                .add("contents", rr.getNewContent())
                .add("timeStamp", rr.getTimeStamp() != null ? rr.getTimeStamp() : "")
                .add("language", language)
                .add("productID", pid)
                .add("email", email)
                .add("version", version)
                .add("apkey", Utils.encryptMD5(sb.toString()))
                .build();
        Request request = new Request.Builder()
                .url("https://www.lesson-service.example/app/api/faq/consummation")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        Call call = client.newCall(request);
        try {
            // execute blocks the current thread until the server answers, so this method must run
            // off Android's main thread, where network access throws NetworkOnMainThreadException.
            Response response = call.execute();
            if (response.isSuccessful()) {
                // The response body can be consumed only once; the whole reply is buffered into
                // this string before any checks.
                String resultStr = response.body().string();
                if (!TextUtils.isEmpty(resultStr)) {
                    JSONObject jsonObj;
                    JSONArray recordRst;
                    try {
                        // The map is created before parsing, so malformed JSON yields an empty but
                        // non-null map, and a failure after a key is written yields a partly
                        // filled one.
                        maps = new HashMap<String, Object>();
                        jsonObj = new JSONObject(resultStr);
                        //服务器返回结果为字符串"1"或"true"，代表成功返回
                        if ("1".equals(jsonObj.getString("Success")) || "true".equals(jsonObj.getString("Success"))) {
                            // The record is marked as server-sourced and its pending text cleared
                            // before Results is read, so if Results or Records is absent and
                            // parsing throws, the caller's record has already changed even though
                            // the map stays empty.
                            rr.setFromServer(true);
                            rr.setNewContent(null);
                            JSONObject jo = jsonObj.getJSONObject("Results");
                            // getJSONArray throws rather than returning null when Records is
                            // absent or not an array, so that case lands in the JSONException
                            // handler before any entry is put.
                            recordRst = jo.getJSONArray("Records");
                            //提交成功后，更新本地replyRecord值
                            if (recordRst != null && recordRst.length() > 0) {
                                String rstStr = recordRst.toString();
                                // The stored contents become the server's Records array serialised
                                // back to JSON text; an empty array leaves the previous contents
                                // in place.
                                rr.setContents(rstStr);
                                rr.setFromServer(true);
                            }
                            maps.put("Success", true);
                            // If Results lacks Balance, getString throws after Success true was
                            // already put, leaving a map holding Success true but no Balance or
                            // replyRecord entry.
                            maps.put("Balance", jo.getString("Balance"));
                            maps.put("replyRecord", rr);
                        } else {
                            //返回提示信息
                            maps.put("Success", false);
                            // Success false is stored first, so if Message is missing the thrown
                            // JSONException still leaves a map holding only Success false. get
                            // returns the raw JSON value, which need not be a String.
                            maps.put("Message", jsonObj.get("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            // An IOException, such as a lost connection or timeout, returns null instead of a
            // partial map.
            e.printStackTrace();
            return null;
        }
        return maps;
    }


    /**
     * Variant of sendWriteReply for accounts identified by uid rather than email: the uid comes
     * from the record itself and is used both in the signing string and as the uID field, and the
     * success map carries no Balance entry. Its null, empty-map and partial-map outcomes follow
     * the same rules as sendWriteReply.
     */
    public HashMap<String, Object> sendNewWriteReply(ReplyRecord rr, String pid, String language, String version) {
        HashMap<String, Object> maps = null;
        String uID = rr.getUid();
        //上传用户填写答案所用
        StringBuffer sb = new StringBuffer(uID);
        // Signing input is uid, then pid, then the salt suffix, passed directly to
        // Utils.encryptMD5.
        sb.append(pid).append("YOUR_API_SALT");
        RequestBody body = new FormEncodingBuilder()
                .add("organizationID", rr.getOrgId())
                .add("courseID", rr.getCourseId())
                .add("lessonID", rr.getLessonId())
                .add("topicID", rr.getTopicId())
                .add("subject", rr.getNewContent())
                .add("contents", rr.getNewContent())
                .add("timeStamp", rr.getTimeStamp() != null ? rr.getTimeStamp() : "")
                .add("language", language)
                .add("productID", pid)
                .add("uID", uID)
                .add("version", version)
                .add("apkey", Utils.encryptMD5(sb.toString()))
                .build();

        Request request = new Request.Builder()
                .url("https://www.lesson-service.example/app/api/faq/pay/consummation")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                String resultStr = response.body().string();
                // The raw server reply is logged at error level on every successful response,
                // before it is checked for emptiness.
                Logger.e("sendNewWriteReply:" + resultStr);
                if (!TextUtils.isEmpty(resultStr)) {
                    JSONObject jsonObj;
                    JSONArray recordRst;
                    try {
                        maps = new HashMap<String, Object>();
                        jsonObj = new JSONObject(resultStr);
                        //服务器返回结果为字符串"1"或"true"，代表成功返回
                        if ("1".equals(jsonObj.getString("Success")) || "true".equals(jsonObj.getString("Success"))) {
                            // As in sendWriteReply, the record is changed before Results and
                            // Records are read, so a parse failure past this point still leaves it
                            // marked and cleared.
                            rr.setFromServer(true);
                            rr.setNewContent(null);
                            JSONObject jo = jsonObj.getJSONObject("Results");
                            recordRst = jo.getJSONArray("Records");
                            //提交成功后，更新本地replyRecord值
                            if (recordRst != null && recordRst.length() > 0) {
                                String rstStr = recordRst.toString();
                                rr.setContents(rstStr);
                                rr.setFromServer(true);
                            }
                            maps.put("Success", true);
                            // Only Success and replyRecord are stored on success; a caller reading
                            // Balance from this map gets null.
                            maps.put("replyRecord", rr);
                        } else {
                            //返回提示信息
                            maps.put("Success", false);
                            maps.put("Message", jsonObj.get("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return maps;
    }


    /**
     * 获取每日任务
     *
     * @param email
     * @param language
     * @param productID
     * @return
     */
    public Call getCallToEveryDayTask(String email, String language, String productID) {
        // The apkey field is present but empty for this endpoint; nothing is hashed.
        RequestBody body = new FormEncodingBuilder()
                .add("email", email)
                .add("language", language)
                .add("productID", productID)
                .add("apkey", "")
                .build();

        Request request = new Request.Builder()
                .url("https://www.lesson-service.example/app/api/task/list")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        Call call = client.newCall(request);
        return call;
    }


    /**
     * 执行每日任务
     *
     * @param email
     * @param language
     * @param productID
     * @param taskID
     * @return
     */
    public Call getCallToDoEveryDayTask(String email, String language, String productID, String taskID) {
        // Same body as the task list plus taskID, which selects the task to perform; apkey is
        // again sent empty.
        RequestBody body = new FormEncodingBuilder()
                .add("email", email)
                .add("language", language)
                .add("productID", productID)
                .add("taskID", taskID)
                .add("apkey", "")
                .build();
        Request request = new Request.Builder()
                .url("https://www.lesson-service.example/app/api/task/do")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        Call call = client.newCall(request);
        return call;
    }

    /**
     * 获取消息列表
     *
     * @param mid
     * @param pageCount
     * @param email
     * @param language
     * @param productID
     * @param messagetype 信息的类型
     * @return
     */
    public Call getCallToMessages(String mid, String pageCount, String email, String language, String productID, String messagetype, String version) {
        // mid and pageCount are sent verbatim as strings under mid and length; the method does no
        // range or format checking, so paging depends wholly on the caller's values.
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("email", email)
                .add("language", language)
                .add("productID", productID)
                .add("mid", mid)
                .add("length", pageCount)//每次获取的数据长度
                .add("type", messagetype)
                .add("version", version)
                .build();
        Request request = new Request.Builder()
                .url("https://www.lesson-service.example/app/api/message/list")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        Call call = client.newCall(request);
        return call;
    }


    /**
     * 更新消息阅读状态
     *
     * @param msgList
     * @param productID
     * @param email
     * @param language
     * @param viewed    2表示已点赞
     * @return
     */
    public Call getCallToUpdateMessageStatus(MessageList msgList, String productID, String email, String language, int viewed, String version) {
        // messages encodes one entry as id|a|b: viewed 2 yields id|-1|1, and any other value,
        // including 0 or 1, yields id|0|-1. For message ID 15 with viewed 2 the field is
        // "15|-1|1".
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("email", email)
                .add("language", language)
                .add("productID", productID)
                .add("version", version)
                .add("messages", viewed == 2 ? msgList.getMessageID() + "|-1|1" : msgList.getMessageID() + "|0|-1")
                .build();

        Request request = new Request.Builder()
                .url("https://www.lesson-service.example/app/api/message/update")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        return client.newCall(request);
    }

    /**
     * 更新消息阅读（批量上传）
     *
     * @param msgLists
     * @param productID
     * @param email
     * @param language
     * @return
     */
    public Call getCallToUpdateMessageCount(List<MessageList> msgLists, String productID, String email, String language, String userId, String version) {
        // userID is sent alongside email, and messages holds the comma-joined batch from
        // assemblyUpdateMessage; a null or empty list sends an empty messages field.
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("email", email)
                .add("language", language)
                .add("productID", productID)
                .add("userID", userId)
                .add("version", version)
                .add("messages", assemblyUpdateMessage(msgLists))
                .build();
        Request request = new Request.Builder()
                .url("https://www.lesson-service.example/app/api/message/count")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        return client.newCall(request);
    }

    /**
     * Joins one entry per message with commas, using the same id|-1|1 or id|0|-1 encoding as
     * getCallToUpdateMessageStatus but chosen by each message's own viewed value. For ID 3 with
     * viewed 2 and ID 4 with viewed 1 the result is "3|-1|1,4|0|-1".
     */
    private String assemblyUpdateMessage(List<MessageList> msgLists) {
        // A null or empty list yields the empty string rather than null.
        String result = "";
        if (msgLists != null && msgLists.size() > 0) {
            StringBuffer strBuffer = new StringBuffer();
            for (MessageList msg : msgLists) {
                strBuffer.append(msg.getMessageID()).append("|");
                if (msg.getViewed() == 2) {
                    strBuffer.append("-1").append("|").append("1");
                } else {
                    strBuffer.append("0").append("|").append("-1");
                }
                strBuffer.append(",");
            }
            // Every entry is followed by a comma, so dropping the last character removes only the
            // trailing separator; the size check above guarantees at least one entry, so the
            // buffer is not empty here.
            strBuffer.deleteCharAt(strBuffer.length() - 1);
            result = strBuffer.toString();
        }
        return result;
    }


    /**
     * 获取应用推荐信息
     *
     * @param language
     * @param productID
     * @return
     */
    public Call getCallToAppCommend(String language, String productID) {
        // Only language and productID are sent; no user field identifies the caller.
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("language", language)
                .add("productID", productID)
                .build();
        Request request = new Request.Builder()
                .url("https://www.lesson-service.example/app/api/product/list")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        return client.newCall(request);
    }

    /**
     * 获取我的订单列表信息
     *
     * @param uid
     * @param language
     * @param productID
     * @return
     */
    public Call getCallToMyOrder(String uid, String language, String productID) {
        // Orders are requested by uID rather than email.
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("uID", uid)
                .add("language", language)
                .add("productID", productID)
                .build();

        Request request = new Request.Builder()
                .url("https://www.lesson-service.example/app/api/pay/order/list")
                .post(body)
                .build();

        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);

        return client.newCall(request);
    }

    /**
     * 获取应用商品的信息
     *
     * @param language
     * @param productID
     * @return
     */
    public Call getCallToGoods(String language, String productID, String email, String product) {
        // productID and product are separate fields filled from separate arguments, and email is
        // sent as well; apkey is empty.
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("language", language)
                .add("productID", productID)
                .add("email", email)
                .add("product", product)
                .build();
        Request request = new Request.Builder()
                .url("https://www.lesson-service.example/app/api/pay/product")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        return client.newCall(request);
    }

    /**
     * 登录
     *
     * @param pwd
     * @param email
     * @param productID
     * @param language
     * @return
     */
    public Call getCallToUserLogin(String pwd, String email, String productID, String language) {
        // The password goes into the form body exactly as passed in; no hashing happens in this
        // method.
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("language", language)
                .add("email", email)
                .add("password", pwd)
                .add("productID", productID)
                .build();
        // Account endpoints in this class use a different host and path prefix from the content,
        // message and payment endpoints.
        Request request = new Request.Builder()
                .url("https://api.lesson-service.example/hellohsk/user/login")
                .post(body)
                .build();

        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        return client.newCall(request);
    }


    /**
     * 忘记密码
     *
     * @param email
     * @param language
     * @return
     */
    public Call getCallToForgetPwd(String email, String language, String productId) {
        Call call = null;
        try {
            // Signing input is email, then productId, then the salt suffix.
            StringBuffer sb = new StringBuffer();
            sb.append(email).append(productId).append("YOUR_API_SALT");
            // Unlike the other signed calls, this key is sent in whatever case MD5Utils.getMD5
            // returns, without toUpperCase and without Utils.encryptMD5.
            String key = MD5Utils.getMD5(sb.toString());
            RequestBody body = new FormEncodingBuilder()
                    .add("apkey", key)
                    .add("language", language)
                    .add("email", email)
                    .add("productID", productId)
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.lesson-service.example/hellohsk/user/passwordBack")
                    .post(body)
                    .build();
            // This endpoint uses the 2000 and 2000 client pair.
            OkHttpClient client = MyApplication.getInstance().getOkHttpClient(2000, 2000);
            call = client.newCall(request);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 注册
     *
     * @param pwd
     * @param email
     * @param mc
     * @param productId
     * @param language 语言
     * @return
     */
    public Call getCallToUserReg(String pwd, String email, String mc, String productId, String language) {

        // productId is sent under the field name comefrom rather than productID, and mc under
        // mckey; no key is computed.
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("language", language)
                .add("email", email)
                .add("password", pwd)
                .add("comefrom", productId)
                .add("mckey", mc)
                .build();
        Request request = new Request.Builder()
                .url("https://api.lesson-service.example/hellohsk/user/register")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        return client.newCall(request);
    }

    /**
     * 游客的注册功能
     *
     * @param pwd
     * @param email
     * @param oldEmail
     * @param mc
     * @param productId

     * @param language
     * @return
     */
    public Call getCallToUserGuestReg(String pwd, String email, String oldEmail, String mc, String productId, String language) {
        Call call = null;
        try {
            StringBuffer sb = new StringBuffer();
            // Signing input concatenates productId, mc, oldEmail, email, pwd and the salt suffix
            // in that order with no separators, so the password is part of the hashed string and
            // the server must join the fields in the same order.
            sb.append(productId).append(mc).append(oldEmail).append(email).append(pwd).append("YOUR_API_SALT");
            String key = MD5Utils.getMD5(sb.toString());
            RequestBody body = new FormEncodingBuilder()
                    .add("apkey", key.toUpperCase())
                    .add("language", language)
                    .add("email", email)
                    .add("password", pwd)
                    .add("productID", productId)
                    .add("mckey", mc)
                    .add("nemail", oldEmail)
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.lesson-service.example/hellohsk/user/anonymity/register")
                    .post(body)
                    .build();

            // Account-conversion and guest-creation calls pass 20000 and 20000 rather than the
            // common 20000 and 30000.
            OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 20000);
            call = client.newCall(request);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 第三方登录
     *
     * @param user
     * @return
     */
    public Call getCallToThirtyLogin(User user) {
        // Every field comes straight from the User getters; apkey is sent empty.
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("userID", user.getUserId())
                .add("email", user.getEmail())
                .add("name", user.getName())
                .add("token", user.getToken())
                .add("image", user.getImage())
                .add("language", user.getLanguage())
                .add("identifier", user.getIdentifier())
                .add("productID", user.getProductID())
                .build();
        Request request = new Request.Builder()
                .url("https://api.lesson-service.example/hellohsk/user/thirdLogin")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        return client.newCall(request);
    }

    /**
     * 游客转正式用户
     *
     * @param user
     * @return
     */
    public Call getCallToThirtyGuestReg(User user) {
        Call call = null;
        try {
            StringBuffer sb = new StringBuffer();
            // Signing input is productID, then email, then the salt suffix; identifier, name and
            // userID are sent but not covered by the key.
            sb.append(user.getProductID()).append(user.getEmail()).append("YOUR_API_SALT");
            String key = MD5Utils.getMD5(sb.toString());
            RequestBody body = new FormEncodingBuilder()
                    .add("apkey", key.toUpperCase())
                    .add("language", user.getLanguage())
                    .add("email", user.getEmail())
                    .add("productID", user.getProductID())
                    .add("identifier", user.getIdentifier())
                    .add("name", user.getName())
                    .add("userID", user.getUserId())
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.lesson-service.example/hellohsk/user/anonymity/thirdRegister")
                    .post(body)
                    .build();

            OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 20000);
            call = client.newCall(request);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 用户中心游客登陆
     *
     * @param mckey
     * @param language
     * @param productID
     * @return
     */
    public Call getCallToTouristLogin(String mckey, String language, String productID) {
        Call call = null;
        try {
            // Signing input is productID, then mckey, then the salt suffix, and the hash is
            // uppercased before sending.
            String key = MD5Utils.getMD5(productID + mckey + "YOUR_API_SALT");
            RequestBody body = new FormEncodingBuilder()
                    .add("apkey", key.toUpperCase())
                    .add("language", language)
                    .add("mckey", mckey)
                    .add("productID", productID)
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.lesson-service.example/hellohsk/user/anonymity/create")
                    .post(body)
                    .build();
            OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 20000);
            call = client.newCall(request);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 个人信息
     *
     * @param uid
     * @param productID
     * @param language
     * @return
     */
    public Call getCallToPersonMsg(String uid, String productID, String language) {
        // Looks the user up by uID and uses the 2000 and 2000 client pair.
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("language", language)
                .add("uID", uid)
                .add("productID", productID)
                .build();
        Request request = new Request.Builder()
                .url("https://api.lesson-service.example/hellohsk/user/info")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(2000, 2000);
        return client.newCall(request);
    }

    /**
     * 生成订单
     *
     * @param email
     * @param productID
     * @param language
     * @param cardID    兑换卡id
     * @param hsc
     * @return
     */
    public Call getCallToPaymentMsg(String email, String productID, String language, String cardID, String hsc) {
        Call call = null;
        try {
            StringBuffer sb = new StringBuffer();
            // Signing input is email, productID, cardID and the salt suffix, uppercased after
            // hashing; hsc is sent but not part of the key.
            sb.append(email).append(productID).append(cardID).append("YOUR_API_SALT");
            String key = MD5Utils.getMD5(sb.toString()).toUpperCase();
            RequestBody body = new FormEncodingBuilder()
                    .add("apkey", key)
                    .add("language", language)
                    .add("email", email)
                    .add("productID", productID)
                    .add("cardID", cardID)
                    .add("hsc", hsc)
                    .build();
            Request request = new Request.Builder()
                    .url("https://www.lesson-service.example/app/api/pay/order/create")
                    .post(body)
                    .build();
            OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
            call = client.newCall(request);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 更新订单
     *
     * @param payment
     * @param email
     * @param productID
     * @param language
     * @return
     */
    public Call getCallTopaymentResult(PayMent payment, String email, String productID, String language) {
        Call call = null;
        try {
            StringBuffer sb = new StringBuffer();
            // Signing input is email, productID, orderID, currency, price and the salt suffix.
            // StringBuffer.append and the String.valueOf used for the price field produce the same
            // text, so the signed price and the sent price agree.
            sb.append(email).append(productID).append(payment.getOrderID())
                    .append(payment.getCurrency()).append(payment.getPrice()).append("YOUR_API_SALT");
            String key = MD5Utils.getMD5(sb.toString()).toUpperCase();

            RequestBody body = new FormEncodingBuilder()
                    .add("apkey", key)
                    .add("language", language)
                    .add("email", email)
                    .add("productID", productID)
                    .add("orderID", payment.getOrderID())
                    .add("payOrder", payment.getTypeOrderID())
                    .add("type", payment.getOrderType())
                    .add("currency", payment.getCurrency())
                    .add("price", String.valueOf(payment.getPrice()))
                    .add("product", payment.getProduct())
                    .add("hsc", String.valueOf(payment.getHsc()))
                    .build();
            Request request = new Request.Builder()
                    .url("https://www.lesson-service.example/app/api/pay/order/update")
                    .post(body)
                    .build();

            OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
            call = client.newCall(request);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 自动检测版本更新
     *
     * @param language
     * @param version
     * @param productID
     * @return
     */
    public Call autoCheckUpdate(String language, String version, String productID) {
        // No apkey field is sent here, and productID goes under the field name name.
        RequestBody body = new FormEncodingBuilder()
                .add("version", version)
                .add("language", language)
                .add("name", productID)
                .build();
        Request request = new Request.Builder()
                .url("https://www.lesson-service.example/app/api/version/check")
                .post(body)
                .build();
        // Version checks use the 2000 and 2000 client pair.
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(2000, 2000);
        return client.newCall(request);
    }

    /**
     * 通过文件id获取下载地址
     *
     * @param cpid
     * @return
     */
    public Call getOkDownLoadUrlByCpid(String cpid) {
        // The file identifier cpid is sent under the field name url.
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("url", cpid)
                .build();
        Request request = new Request.Builder()
                .url("https://www.lesson-service.example/app/api/file/address")
                .post(body)
                .build();

        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        return client.newCall(request);
    }

    /**
     * 课时属性
     *
     * @param uID          用户id
     * @param language
     * @param productID    课程所属产品ID
     * @param organization 课程组织ID
     * @param type         类型
     * @return
     */
    public Call getCallToLessonAttribute(String uID, String language, String productID, String organization, String type) {
        // organization goes under organizationID, and type is passed through unchanged.
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("uID", uID)
                .add("language", language)
                .add("productID", productID)
                .add("organizationID", organization)
                .add("type", type)
                .build();
        Request request = new Request.Builder()
                .url("https://api.lesson-service.example/life/lesson/attribute")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        return client.newCall(request);
    }

    /**
     * 设置标签
     *
     * @param language
     * @param device_uuid
     * @param device_name
     * @param device_token
     * @param mail
     * @param uid
     * @param code
     * @return
     */
    public Call getCallToSetLabel(String language, String device_uuid, String device_name, String device_token,
                                  String mail, String uid, String code) {


        // device_uuid, device_name and device_token go as separate fields together with uid, mail
        // and code, each passed through unchanged; apkey is sent empty.
        RequestBody body = new FormEncodingBuilder()
                .add("apkey", "")
                .add("language", language)//语言
                .add("code", code)
                .add("device_uuid", device_uuid)
                .add("device_name", device_name)
                .add("device_token", device_token)
                .add("uid", uid)
                .add("mail", mail)
                .build();
        Request request = new Request.Builder()
                .url("https://api.lesson-service.example/hpns/device/register")
                .post(body)
                .build();
        OkHttpClient client = MyApplication.getInstance().getOkHttpClient(20000, 30000);
        return client.newCall(request);

    }
}

/*
 * Base for Volley requests whose JSON reply becomes an HttpResponse subclass. Constructors target
 * Constants.SERVICE_URL plus a path with a 60 s timeout. getParams adds the stored user's tokenId
 * and userid to the subclass's parameters. On reply the body is decoded and any serverTime is
 * copied into the static Constants.serverTime. Status 4 becomes a TokenInvalid error, and any
 * other body is mapped by Gson onto getResponseClass() and delivered to the listener.
 */
package com.bridador.jch.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.network.exception.TokenInvalid;
import com.bridador.jch.network.httpinterface.HttpBase;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpRequest<T extends HttpResponse> extends Request<T> implements HttpBase<T> {

    private static final int TOKENINVALID = 4;
    private static final int RESPONSE_SUCCESS = 0;
    protected RetryPolicy retryPolicy;
    private Gson mGson;
    private final Listener<T> mListener;
    private boolean showToast = true;

    public HttpRequest(int method, String url, String jsonRequest,
                       Listener<T> listener, ErrorListener errorListener, boolean noRetry) {
        super(method, url, errorListener);
        // Each attempt waits 60000 ms. With one retry and multiplier 1.0, Volley raises the
        // timeout to 120000 ms for the second attempt. noRetry true allows just one attempt.
        if (noRetry)
            retryPolicy = new DefaultRetryPolicy(60000, 0, 1.0f);
        else
            retryPolicy = new DefaultRetryPolicy(60000, 1, 1.0f);
        this.setRetryPolicy(retryPolicy);
        mListener = listener;
        mGson = new Gson();
    }

    /**
     * POST with retries off.
     */
    public HttpRequest(String path,
                       Listener<T> listener, ErrorListener errorListener) {
        this(Request.Method.POST, Constants.SERVICE_URL + path, null, listener,
                errorListener, true);
    }

    public HttpRequest(String path,
                       Listener<T> listener, ErrorListener errorListener, boolean noRetry) {
        this(Request.Method.POST, Constants.SERVICE_URL + path, null, listener,
                errorListener, noRetry);
    }
    public HttpRequest(int method ,String path,
                       Listener<T> listener, ErrorListener errorListener) {
        this(method, Constants.SERVICE_URL + path, null, listener,
                errorListener, true);
    }
    public HttpRequest(int method ,String path,
                       Listener<T> listener, ErrorListener errorListener, boolean noRetry) {
        this(method, Constants.SERVICE_URL + path, null, listener,
                errorListener, noRetry);
    }


    @Override
    public String requestUrl() {
        return Constants.SERVICE_URL + GetApiPath();
    }

    @Override
    public abstract String GetApiPath();

    @Override
    public abstract Map<String, String> GetParameters();

    @Override
    public abstract Class<T> getResponseClass();


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> Parameters = GetParameters();

        if (MyApplication.getInstance().getUserInfo() != null && Parameters != null) {
            if(StringUtils.isNotEmpty(MyApplication.getInstance().getUserInfo().getTokenId())){
                Parameters.put("tokenId", MyApplication.getInstance().getUserInfo().getTokenId());
            }
            if (!Parameters.containsKey("userid") && MyApplication.getInstance().getUserInfo() != null) {
                Parameters.put("userid", MyApplication.getInstance().getUserInfo().getUserid());
            }
        }


        return Parameters;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            Utils.logd("request is ",GetApiPath(),"##","response data is ", StringUtils.unicodeToChinese(jsonString));
            return doAnalyse(jsonString, response);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            return Response.error(new ParseError(je));
        }
    }

    /**
     * Example: {"status":4} returns TokenInvalid and Gson never runs. {"status":0,...}, or any
     * other status such as 2, is parsed into getResponseClass() as a success. A body that is not a
     * JSON object, or a non-numeric status, throws JSONException and ends as ParseError.
     */
    private Response<T> doAnalyse(String jsonString, NetworkResponse response) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if(jsonObject.has("serverTime") && jsonObject.getString("serverTime")!= null){
                // This static is shared by all requests, so the reply parsed last sets it.
                Constants.serverTime = jsonObject.getString("serverTime");
            }
            if(jsonObject.has("status") && TOKENINVALID ==jsonObject.getInt("status")){
                return Response.error(new TokenInvalid());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
        return Response.success(mGson.fromJson(jsonString, getResponseClass()),
                MyHttpHeaderParser.parseIgnoreCacheHeaders(response));
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }


}

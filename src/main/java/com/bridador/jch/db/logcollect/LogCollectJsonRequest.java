/*
 * Base Volley request for sending log data and turning the JSON reply into a typed HttpResponse
 * subclass. Subclasses supply the API path, form parameters and response class. getParams adds the
 * logged-in user's token id. parseNetworkResponse decodes the bytes and hands them to doAnalyse,
 * which maps the status field to TokenInvalid, CustomResponseError or a Gson-parsed success, and
 * deliverResponse passes successes to the listener. Retries are fixed in the constructor: a 60
 * second timeout, with no retry when fail is true and one retry otherwise.
 */
package com.bridador.jch.db.logcollect;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.network.HttpResponse;
import com.bridador.jch.network.LlptHttpError;
import com.bridador.jch.network.exception.CustomResponseError;
import com.bridador.jch.network.exception.TokenInvalid;
import com.bridador.jch.network.httpinterface.HttpBase;
import com.bridador.jch.utils.DefaultTranslateErrorToCn;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.TranslateErrorToCn;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LogCollectJsonRequest<T extends HttpResponse> extends Request<T> implements
        HttpBase<T>, LlptHttpError {

    /**
     * One Gson per request, used only to build the success result.
     */
    private final Gson mGson;
    private final Response.Listener<T> mListener;
    /**
     * 请求成功
     */
    private static final int RESPONSE_SUCCESS = 0;

    /**
     * tokenId过期或失效
     */
    private static final int TOKENINVALID = 4;

    /**
     * Protected, so subclasses can read the policy chosen in the constructor.
     */
    protected RetryPolicy retryPolicy;

    /**
     * 是否显示toast
     */
    private boolean showToast = true;

    /**
     * 是否处理custom error
     */
    private boolean handleCustomErr = true;

    private static final String PROTOCOL_CHARSET = "utf-8";

    private TranslateErrorToCn translateErrorToCn;

    public LogCollectJsonRequest(int method, String url, String requestBody,
                                 Response.Listener<T> listener, Response.ErrorListener errorListener, boolean fail) {
        super(method, url, errorListener);
        // DefaultRetryPolicy takes timeout in ms, retry count and backoff multiplier. With
        // multiplier 1, the one retry allowed when fail is false waits 60000 + 60000 = 120000 ms.
        if (fail) {
            // 60秒超时时长，0次数重试，1超时时间在默认基础上的乘数
            retryPolicy = new DefaultRetryPolicy(60 * 1000, 0, 1f);
        } else {
            retryPolicy = new DefaultRetryPolicy(60 * 1000, 1, 1f);
        }
        setRetryPolicy(retryPolicy);
        this.translateErrorToCn = new DefaultTranslateErrorToCn();
        this.mListener = listener;
        mGson = new Gson();
    }

    public LogCollectJsonRequest(String url, Response.Listener<T> listener,
                                 Response.ErrorListener errorListener) {
        // The shorter constructors default to POST and fail=true; url + "" turns a null url into
        // the text "null".
        this(Method.POST, url + "", null, listener, errorListener, true);
    }

    public LogCollectJsonRequest(String url, Response.Listener<T> listener,
                                 Response.ErrorListener errorListener, boolean Fail) {
        this(Method.POST, url + "", null, listener, errorListener, Fail);
    }

    public LogCollectJsonRequest(int Method, String url, Response.Listener<T> listener,
                                 Response.ErrorListener errorListener) {
        this(Method, url + "", null, listener, errorListener, true);
    }

    public LogCollectJsonRequest(int Method, String url, Response.Listener<T> listener,
                                 Response.ErrorListener errorListener, boolean Fail) {
        this(Method, url + "", null, listener, errorListener, Fail);
    }

    @Override
    public String requestUrl() {
        return GetApiPath() + "";
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The token is added only when user info exists, params is non-null and the token is
        // non-empty; otherwise params is returned as given, null included.
        Map<String, String> params = GetParameters();
        if (null != MyApplication.getInstance().getUserInfo() && params != null
                && StringUtils.isNotEmpty(MyApplication.getInstance().getUserInfo().getTokenId())) {
            params.put("tokenid", MyApplication.getInstance().getUserInfo().getTokenId());
        }
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header. It falls back to UTF-8 when the
            // header has none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            Log.v("LogCollectJsonRequest",StringUtils.unicodeToChinese(json));
            // A JsonSyntaxException thrown by Gson inside doAnalyse propagates to here and becomes
            // a ParseError.
            return doAnalyse(json, response);

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    private Response<T> doAnalyse(String json, NetworkResponse response) {
        try {
            JSONObject object = new JSONObject(json);
            // Token expiry (status 4) is checked first and reported even when handleCustomErr is
            // false.
            if (object.has("status") && TOKENINVALID == object.getInt("status")) {
                return Response.error(new TokenInvalid());
            }
            // For example, {"status":2} with no message gives a CustomResponseError with the
            // fallback text and code 2, while status 0 or no status field falls through to
            // success.
            if (handleCustomErr && object.has("status") && object.getInt("status") != RESPONSE_SUCCESS) {
                return Response.error(new CustomResponseError(object.has("message") ? object.getString("message") : "未知错误",
                        showToast, object.getInt("status")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }

        // The whole reply is parsed into the subclass's response class, with cache headers taken
        // from the network response.
        return Response.success(mGson.fromJson(json, this.getResponseClass()),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public abstract String GetApiPath();

    @Override
    public abstract Map<String, String> GetParameters();

    @Override
    public abstract Class<T> getResponseClass();

    @Override
    public String translateErrorToCn(int statusCode) {
        // Recreates the default translator if a caller set it to null.
        if (this.translateErrorToCn == null) {
            this.translateErrorToCn = new DefaultTranslateErrorToCn();
        }
        return translateErrorToCn.translateErrorToCn(statusCode);
    }

    public boolean isShowToast() {
        return showToast;
    }


    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public boolean isHandleCustomErr() {
        return handleCustomErr;
    }

    public void setHandleCustomErr(boolean handleCustomErr) {
        this.handleCustomErr = handleCustomErr;
    }

    public TranslateErrorToCn getTranslateErrorToCn() {
        return translateErrorToCn;
    }

    public void setTranslateErrorToCn(TranslateErrorToCn translateErrorToCn) {
        this.translateErrorToCn = translateErrorToCn;
    }
}

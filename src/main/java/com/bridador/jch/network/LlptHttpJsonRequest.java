/*
 * Volley request base that checks replies before mapping them. After decoding, status 4 becomes
 * TokenInvalid. While handleCustomErr is set, any status other than 0 becomes a
 * CustomResponseError carrying the server message, the code and the showToast flag. Only bodies
 * that pass both checks reach Gson and the listener, with Volley's normal cache headers. getParams
 * adds just the stored tokenId, getHeaders sends the app user agent, and translateErrorToCn maps
 * codes to text through a replaceable TranslateErrorToCn.
 */
package com.bridador.jch.network;

import android.util.Log;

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
import com.bridador.jch.network.exception.CustomResponseError;
import com.bridador.jch.network.exception.TokenInvalid;
import com.bridador.jch.network.httpinterface.HttpBase;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.DefaultTranslateErrorToCn;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.TranslateErrorToCn;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LlptHttpJsonRequest<T extends HttpResponse> extends Request<T> implements HttpBase<T>,LlptHttpError {

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final int TOKENINVALID = 4;
    private static final int RESPONSE_SUCCESS = 0;
    protected RetryPolicy retryPolicy;
    private Gson mGson;
    private final Listener<T> mListener;
    private boolean showToast = true;
    /**
     * When false, non-zero statuses other than 4 are handed to Gson as successes.
     */
    private boolean handleCustomErr = true;
    /**
     * Set to the default translator in the constructor; the setter can replace it or set it to
     * null.
     */
    private TranslateErrorToCn translateErrorToCn;

    public LlptHttpJsonRequest(int method, String url, String jsonRequest,
                               Listener<T> listener, ErrorListener errorListener, boolean noRetry) {
        super(method, url, errorListener);
        // 60 s per attempt; noRetry false adds one retry, for which Volley allows 120 s.
        if (noRetry)
            retryPolicy = new DefaultRetryPolicy(60000, 0, 1.0f);
        else
            retryPolicy = new DefaultRetryPolicy(60000, 1, 1.0f);
        this.setRetryPolicy(retryPolicy);

        this.translateErrorToCn = new DefaultTranslateErrorToCn();

        mListener = listener;
        mGson = new Gson();
    }

    public LlptHttpJsonRequest(String path,
                               Listener<T> listener, ErrorListener errorListener) {
        this(Method.POST, Constants.SERVICE_URL + path, null, listener,
                errorListener, true);
    }

    public LlptHttpJsonRequest(String path,
                               Listener<T> listener, ErrorListener errorListener, boolean noRetry) {
        this(Method.POST, Constants.SERVICE_URL + path, null, listener,
                errorListener, noRetry);
    }
    public LlptHttpJsonRequest(int method,String path,
                               Listener<T> listener, ErrorListener errorListener) {
        this(method, Constants.SERVICE_URL + path, null, listener,
                errorListener, true);
    }
    public LlptHttpJsonRequest(int method,String path,
                               Listener<T> listener, ErrorListener errorListener,
                               boolean noRetry) {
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
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            Log.v("LlptHttpJsonRequest",StringUtils.unicodeToChinese(jsonString));
            return doAnalyse(jsonString,response);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            return Response.error(new ParseError(je));
        }
    }

    /**
     * Order matters: the token check runs first, so status 4 yields TokenInvalid even when
     * handleCustomErr is false. Example: {"status":7} with handleCustomErr true gives
     * CustomResponseError(fallback text, showToast, 7). The same body with handleCustomErr false
     * is parsed by Gson. A reply without a status key skips both checks.
     */
    private Response<T> doAnalyse(String jsonString, NetworkResponse response) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if(jsonObject.has("status") && TOKENINVALID ==jsonObject.getInt("status")){
                return Response.error(new TokenInvalid());
            }
            Boolean customerrflag = Boolean.valueOf(handleCustomErr && jsonObject.has("status") && jsonObject.getInt("status") != RESPONSE_SUCCESS);
            if(customerrflag){
                int customErrorCode = jsonObject.getInt("status");
                // Falls back to a fixed text when the reply has no message key.
                String customErrorMsg = (jsonObject.has("message") ? jsonObject.getString("message") : "未知错误");
                // showToast is read when the reply is parsed, so later changes to it do not affect
                // this error.
                return Response.error(new CustomResponseError(customErrorMsg, showToast,customErrorCode));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
        return Response.success(mGson.fromJson(jsonString, getResponseClass()),
                HttpHeaderParser.parseCacheHeaders(response));
    }


    /**
     * Lazily restores the default translator if the field was set to null, so the call never goes
     * through a null field.
     */
    public String translateErrorToCn(int errorCode){
        if(this.translateErrorToCn == null){
            translateErrorToCn = new DefaultTranslateErrorToCn();
        }
        return  this.translateErrorToCn.translateErrorToCn(errorCode);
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

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String,String> headers = new HashMap<String,String>();
        try{
            headers.put("Useer-agent",
                    MyApplication.getInstance().getAppUserAgent());
        }catch(Exception e){
            Log.w("LlptHttpJsonRequest","add app User-agent error");
        }

        return headers;
    }

}

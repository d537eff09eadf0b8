/*
 * Posts form parameters to a URL through BaseRequest and WebUtils.doPost, then turns the
 * BaseResponse into the caller's BaseEntity subclass and passes it to a BaseCallResurlt. Each
 * doNetWork call stores its parameters, context and callback in instance fields that the shared
 * listeners read when the reply arrives. One instance should therefore carry one request at a
 * time; a second call before the first reply makes that reply use the newer parameters and
 * callback. A progress dialog may be shown before posting, and every listener closes it. Offline,
 * only a toast is shown and the callback is not called.
 */
package com.bridador.jch.network;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.BaseEntity;
import com.bridador.jch.fragment.MainActivity;
import com.bridador.jch.network.exception.TokenInvalid;
import com.bridador.jch.network.request.BaseRequest;
import com.bridador.jch.network.response.BaseResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;

public class NetWorkManager {

	private Context context;
	/**
	 * Supplies the URL, form map, target class and tag; it is replaced on every call.
	 */
	private IO_Parameter paraneters;
	private MyApplication mApp;
	private BaseCallResurlt mBaseCallResurlt;

	/**
	 * Listener used by doNetWork1. It wraps data in DataWrapper before converting, so the target
	 * class must hold the payload in a field named data.
	 */
	private Response.Listener<BaseResponse> wrappedDataListener = new Response.Listener<BaseResponse>() {

		@Override
		public void onResponse(BaseResponse response) {
			if (null != response) {
				if (response.getStatus() == 0 && response != null) {

					BaseEntity entity;
					Gson gson = new Gson();

					// A null or empty-string payload is parsed from "{}", which gives the target
					// class with default field values.
					if (response.getData() != null
							&& response.getData().toString().length() > 0) {
						DataWrapper data = new DataWrapper();
						data.setData(response.getData());

						String entityJson = gson.toJson(data);
						System.out.println(entityJson);

						entity = gson.fromJson(entityJson,
								paraneters.getC());
					} else {
						entity = gson.fromJson(
								"{}", paraneters.getC());
					}

					// The message holds the payload's string form, not the server message; with a
					// null payload it reads "null".
					entity.setMessage(""+response.getData());
					entity.setStatus(response.getStatus());
					entity.setTag(paraneters.getTag());
					entity.setServerTime(response.getServerTime());
					mBaseCallResurlt.getResurlt(entity);
				} else {
					BaseEntity entity = new BaseEntity();
					entity.setMessage(response.getMessage());
					entity.setStatus(response.getStatus());
					mBaseCallResurlt.getResurlt(entity);
				}
			}
			Utils.closeDialog();
		}
	};
	private Response.Listener<BaseResponse> listener = new Response.Listener<BaseResponse>() {

		@Override
		public void onResponse(BaseResponse response) {
			// Only status 0 reaches the callback. Status 100 opens MainActivity, and other
			// statuses show the server message in a toast without calling back.
			if (null != response && response.getStatus() == 0) {
				BaseEntity entity;
				Gson gson = new Gson();

				if (response.getData() != null
						&& response.getData().toString().length() > 0) {
					// Round-trips the generic payload through JSON so Gson can rebuild it as
					// paraneters.getC().
					String entityJson = gson.toJson(response.getData());
					Log.d("entity", entityJson);
					System.out.println(entityJson);

					entity = gson.fromJson(entityJson,
							paraneters.getC());
				} else {
					entity = gson.fromJson("{}",
							paraneters.getC());
				}
				System.out.println(response.getEnrolldata()+"---------");
				entity.setEnrolldata(response.getEnrolldata());
				entity.setMessage(""+response.getMessage());
				entity.setStatus(response.getStatus());
				entity.setServerTime(response.getServerTime());
				entity.setTag(paraneters.getTag());
				mBaseCallResurlt.getResurlt(entity);
			} else if (response.getStatus() == 100) {
				Utils.moveTo(context, MainActivity.class);
			} else {
				Utils.makeToastAndShow(context, "" + response.getMessage());
			}
			Utils.closeDialog();
		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {

		private AlertDialog mDialog;

		@Override
		public void onErrorResponse(VolleyError error) {
			// Shows at most one token dialog per manager: a new one is built only when none is
			// showing.
			if (error instanceof TokenInvalid) {
				if (mDialog == null || !mDialog.isShowing()) {
					mDialog = new AlertDialog(context);
					mDialog.setTitle("提示")
							.setMessage("用户登录已失效,请重新登录")
							.setNegativeButtonClickListener("取消",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mDialog.dismiss();
										}
									})
							.setPositiveButtonClickListener("确定",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											// Needed when context is not an Activity, such as the
											// application context.
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.setClass(context,
													MainActivity.class);
											// The token is cleared on the current user info before
											// that info is replaced with null.
											MyApplication.getInstance().getUserInfo().setTokenId("");
											intent.putExtra("tokeninvalid", true);
											Message msg = new Message();
                            				MyApplication.getInstance().setUserInfo(null);
                            				// arg1 = 1 is the value the application handler
                            				// receives for this logout.
                            				msg.arg1 = 1;
                            				MyApplication.getInstance().getMyHandler().sendMessage(msg);
											context.startActivity(intent);
											mDialog.dismiss();
										}
									});
					mDialog.show();
				}
			}
			// Runs for every error, token-related or not: the dialog closes and the callback gets
			// status -1 with a fixed failure message.
			Utils.closeDialog();
			BaseEntity baseEntity = new BaseEntity();
			baseEntity.setMessage("加载失败");
			baseEntity.setStatus(-1);
			mBaseCallResurlt.getResurlt(baseEntity);
		}
	};

	public void doNetWork(IO_Parameter io_Parameter, Context mcontext,
						  boolean isProgressDialogShow,
						  BaseCallResurlt mBaseCallResurlt) {
		paraneters = io_Parameter;
		context = mcontext;
		mApp = (MyApplication) context.getApplicationContext();
		this.mBaseCallResurlt = mBaseCallResurlt;
		if (Utils.isNetworkAvailable(context)) {
			if (isProgressDialogShow) {
				Utils.showProgressDialog(context);
			}
			BaseRequest<BaseResponse> request = new BaseRequest<>(
					paraneters.getUrl(), listener, errorListener);
			request.setParameters(paraneters.getMap());
			request.setT(BaseResponse.class);
			// Replaces BaseRequest's policy with one attempt and a 600000 ms (10 min) timeout.
			request.setRetryPolicy(new DefaultRetryPolicy(600000, 0, 1.0f));
			WebUtils.doPost(request);
		} else {
			Utils.makeToastAndShow(context, "网络异常，请检查您的网络！");
		}
	}

	public void doNetWork(boolean isProgressDialogShow,
						  IO_Parameter io_Parameter, Context mcontext,
						  boolean isShowProgressDialog,
						  BaseCallResurlt mBaseCallResurlt) {
		paraneters = io_Parameter;
		context = mcontext;
		this.mBaseCallResurlt = mBaseCallResurlt;
		if (Utils.isNetworkAvailable(context)) {
			if (isShowProgressDialog) {
				Utils.showProgressDialog(context);
			}
			BaseRequest<BaseResponse> request = new BaseRequest<>(
					paraneters.getUrl(), listener, errorListener);
			request.setParameters(paraneters.getMap());
			request.setT(BaseResponse.class);
			request.setRetryPolicy(new DefaultRetryPolicy(600000, 0, 1.0f));
			WebUtils.doPost(request);
		} else {
			Utils.makeToastAndShow(context, "网络异常，请检查您的网络！");
		}
	}

	/**
	 * Same request as doNetWork, but delivered through wrappedDataListener, which wraps the payload
	 * under a data key.
	 */
	public void doNetWork1(IO_Parameter io_Parameter, Context mcontext,
						   boolean isProgressDialogShow,
						   BaseCallResurlt mBaseCallResurlt) {
		paraneters = io_Parameter;
		context = mcontext;
		this.mBaseCallResurlt = mBaseCallResurlt;
		if (Utils.isNetworkAvailable(context)) {
			if (isProgressDialogShow) {
				Utils.showProgressDialog(context);
			}
			BaseRequest<BaseResponse> request = new BaseRequest<>(
					paraneters.getUrl(), wrappedDataListener, errorListener);
			request.setParameters(paraneters.getMap());
			request.setT(BaseResponse.class);
			request.setRetryPolicy(new DefaultRetryPolicy(600000, 0, 1.0f));
			WebUtils.doPost(request);
		} else {
			Utils.makeToastAndShow(context, "网络异常，请检查您的网络！");
		}
	}
	/**
	 * Serialises as an object with a single data key, which lets wrappedDataListener convert the
	 * payload into a target class that has a data field.
	 */
	class DataWrapper{
		private Object data;

		public Object getData() {
			return data;
		}

		public void setData(Object data) {
			this.data = data;
		}
	}

	/**
	 * Called on success, for wrappedDataListener's non-zero statuses, and on every Volley error
	 * with status -1. It is not called offline or for listener's non-zero statuses.
	 */
	public interface BaseCallResurlt {
		 void getResurlt(BaseEntity baseEntity);
	}
}

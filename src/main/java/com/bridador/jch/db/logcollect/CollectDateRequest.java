/*
 * Volley request that posts one session record to the log-analysis endpoint. Callers set each
 * field through a setter and then queue the request. GetParameters sends every field as a string
 * parameter, and the reply is parsed into CollectDateResponse.
 */
package com.bridador.jch.db.logcollect;

import com.android.volley.Response;
import com.bridador.jch.utils.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传一条会话信息（UserDateInfo），服务器收下后返回 status 0
 */
public class CollectDateRequest extends LogCollectJsonRequest<CollectDateResponse> {

	/**
	 * Relative path; the public constructor prepends Constants.SERVICE_URL.
	 */
	private static final String PATH = "2.0/loganalysis/collectDate";

	/**
	 * Full address, kept for GetApiPath because the base class does not add the prefix itself.
	 */
	private final String url;

	/**
	 * Each field defaults to null and is sent as an empty string if it is never set.
	 */
	private String userid;
	private String dates;
	private String appkey;
	private String platform;
	private String system;
	private String language;
	private String deviceid;
	private String sessionid;
	private String resolution;
	private String device;
	private String version;
	private String network;
	private String isjailbroken;
	private String ip;
	private String channel;
	private String provinceid;
	private String cityid;
	private String latitude;
	private String longitude;
	private String messageid;
	private String subdeviceid;
	private String sdk_version;
	private String loginid;
	private String logoutTime;

	public CollectDateRequest(Response.Listener<CollectDateResponse> listener, Response.ErrorListener errorListener) {
		// Builds the full URL once and passes the same string to the base class and to GetApiPath.
		this(Constants.SERVICE_URL + PATH, listener, errorListener);
	}

	private CollectDateRequest(String url, Response.Listener<CollectDateResponse> listener, Response.ErrorListener errorListener) {
		super(url, listener, errorListener);
		this.url = url;
	}

	/** 完整地址（LogCollectJsonRequest 不加 SERVICE_URL 前缀） */
	@Override
	public String GetApiPath() {
		return url;
	}

	@Override
	public Map<String, String> GetParameters() {
		// All 24 keys are always sent, with null mapped to "". For example, a request with no
		// latitude set posts latitude="" rather than leaving the key out.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid == null ? "" : userid);
		map.put("dates", dates == null ? "" : dates);
		map.put("appkey", appkey == null ? "" : appkey);
		map.put("platform", platform == null ? "" : platform);
		map.put("system", system == null ? "" : system);
		map.put("language", language == null ? "" : language);
		map.put("deviceid", deviceid == null ? "" : deviceid);
		map.put("sessionid", sessionid == null ? "" : sessionid);
		map.put("resolution", resolution == null ? "" : resolution);
		map.put("device", device == null ? "" : device);
		map.put("version", version == null ? "" : version);
		map.put("network", network == null ? "" : network);
		map.put("isjailbroken", isjailbroken == null ? "" : isjailbroken);
		map.put("ip", ip == null ? "" : ip);
		map.put("channel", channel == null ? "" : channel);
		map.put("provinceid", provinceid == null ? "" : provinceid);
		map.put("cityid", cityid == null ? "" : cityid);
		map.put("latitude", latitude == null ? "" : latitude);
		map.put("longitude", longitude == null ? "" : longitude);
		map.put("messageid", messageid == null ? "" : messageid);
		map.put("subdeviceid", subdeviceid == null ? "" : subdeviceid);
		map.put("sdk_version", sdk_version == null ? "" : sdk_version);
		map.put("loginid", loginid == null ? "" : loginid);
		map.put("logoutTime", logoutTime == null ? "" : logoutTime);
		return map;
	}

	@Override
	public Class<CollectDateResponse> getResponseClass() {
		// Tells the base class which type to parse the response into.
		return CollectDateResponse.class;
	}

	/**
	 * These setters take the same 24 values that UserDateInfo holds, one for one.
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setDates(String dates) {
		this.dates = dates;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setIsjailbroken(String isjailbroken) {
		this.isjailbroken = isjailbroken;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public void setSubdeviceid(String subdeviceid) {
		this.subdeviceid = subdeviceid;
	}

	public void setSdk_version(String sdk_version) {
		this.sdk_version = sdk_version;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public void setLogoutTime(String logoutTime) {
		this.logoutTime = logoutTime;
	}
}

/*
 * Contract each request type implements: API path, parameter map, response class and full request
 * URL.
 */
package com.bridador.jch.network.httpinterface;

import java.util.Map;

/**
 * 所有网络请求的基础接口...
 */
public interface HttpBase<T>{

    String GetApiPath();

    int mCurrentTimeoutMs = 60000;//超时时间
    float mMaxNumRetries = 1f;//最大重试次数

    Map<String, String> GetParameters();

    Class<T> getResponseClass();

    public String requestUrl();

}

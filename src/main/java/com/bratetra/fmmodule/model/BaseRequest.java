/*
 * Base bean for request parameters, holding the platform, version, token and device fields that
 * subclasses inherit. platformType defaults to "android", and toParams returns an empty string
 * here.
 */
package com.bratetra.fmmodule.model;

import com.litesuits.http.request.param.HttpParamModel;

public class BaseRequest implements HttpParamModel {

    protected String platformType="android";

    protected String platformVersion;

    protected String appVersion;

    protected String accessToken;

    protected String phoneModel;

	private String cpl;
	
	private String deviceid;



    /** 基类，请求参数bean */
    public BaseRequest(){
    }

    public BaseRequest(String platformType, String platformVersion, String appVersion, String accessToken) {
        this.platformType = platformType;
        this.platformVersion = platformVersion;
        this.appVersion = appVersion;
    }

    public String toParams() {
        return "";
    }

    public void setAccessToken(String accessToken){
        this.accessToken=accessToken;
    }
}

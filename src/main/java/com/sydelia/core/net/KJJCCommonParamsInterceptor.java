/*
 * Supplies the values that CommonParamsInterceptor attaches to requests. These are a JSON
 * Content-Type, plus token, longitude, latitude and uid headers when a login is stored, a fixed
 * v=1.0 query parameter, and no extra form fields.
 */
package com.sydelia.core.net;

import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.utils.PreferUserUtils;

import java.util.HashMap;
import java.util.Map;

public class KJJCCommonParamsInterceptor extends CommonParamsInterceptor {
    /**
     * 多包通用 可单独定制请求头文件
     *
     */
    @Override
    public Map<String, String> getHeaderMap() {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type","application/json");
        LoginInfo loginInfo =  PreferUserUtils.getInstance().getLogin();
        // Without a stored login only Content-Type is sent, so such requests carry no token or uid
        // header.
        if(loginInfo != null){
            headerMap.put("token",loginInfo.getToken());
            headerMap.put("longitude",loginInfo.getLongitude());
            headerMap.put("latitude",loginInfo.getLatitude());
            // Appending an empty string turns the uid into its text form for the header map.
            headerMap.put("uid",loginInfo.getUid()+"");
        }
        return headerMap;
    }

    /**
     * 固定的URL 参数
     *
     */
    @Override
    public Map<String, String> getQueryParamMap() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("v","1.0");
        return paramMap;
    }

    /**
     * post 专用 表单参数
     * @return 空的参数表
     */
    @Override
    public Map<String, String> getFormBodyParamMap(Map<String, String> formBodyMap) {
        // The incoming form map is ignored, and a new empty map is returned on every call.
        return new HashMap<>();
    }

    /**
     * Merges query parameters first, then form parameters, so on a duplicate key the form value
     * wins. Either map may be null and is then skipped.
     */
    private HashMap<String, String> getParamsMap(Map<String, String> queryMap, Map<String, String> formBodyMap) {
        HashMap<String, String> paramsMap = new HashMap<>();
        if (queryMap != null) {
            paramsMap.putAll(queryMap);
        }

        if (formBodyMap != null) {
            paramsMap.putAll(formBodyMap);
        }
        return paramsMap;
    }
}

/*
 * Declares the navigation targets that Router turns into URIs: a login screen, and a home page
 * with or without an hx_name extra. Router ignores the scheme attribute and uses its own static
 * scheme instead.
 */
package com.sydelia.core.router;

import com.telridor.android.router.annotation.router.CombinationUri;
import com.telridor.android.router.annotation.router.IntentExtrasParam;

public interface RouterService {
    @CombinationUri(scheme = "", host = "com.caltenor.cjcz", path = "/login")
    void cLogin();
    @CombinationUri(scheme = "", host = "com.caltenor.cjcz", path = "/homePage")
    void homePage(@IntentExtrasParam("hx_name") String hxName);
    @CombinationUri(scheme = "", host = "com.caltenor.cjcz", path = "/homePage")
    void homePage();

}

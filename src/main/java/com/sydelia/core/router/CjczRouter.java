/*
 * Static shortcuts that create a Router on the given context and call a RouterService method,
 * which builds a URI and opens the matching screen if one exists.
 */
package com.sydelia.core.router;

import android.content.Context;

public class CjczRouter {

    public static void login(Context context){
        new Router(context).create(RouterService.class).cLogin();
    }
    /**
     * hx_name travels as an intent extra, not as part of the URI.
     */
    public static void homePage(Context context,String hx_name){
        new Router(context).create(RouterService.class).homePage(hx_name);
    }
    public static void homePage(Context context){
        new Router(context).create(RouterService.class).homePage();
    }

}

package com.telridor.android.router.annotation.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The whole target URI of a Router method, e.g. "cjcz://com.caltenor.cjcz/login".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FullUri {
    String value();
}

package com.telridor.android.router.annotation.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Target URI of a Router method given in parts: scheme://host[:port]/path. Router takes the
 * scheme from Router.setScheme rather than from scheme().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CombinationUri {
    String scheme();

    String host();

    String port() default "";

    String path();
}

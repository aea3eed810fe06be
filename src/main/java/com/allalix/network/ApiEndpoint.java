/*
 * Annotation readable at runtime on a type, giving a required base URL and an optional path.
 */
package com.allalix.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ApiEndpoint {
    String baseUrl();
    String path() default "";
}

/*
 * Stand-in for the library com.github.kubatatami.judonetworking, which no registry serves; written
 * from the app's callers only.
 */
package com.github.kubatatami.judonetworking.controllers.raw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotations of REST endpoint methods, read by RestEndpoint.
 */
public final class RawRestController {

    private RawRestController() {
    }

    /**
     * Path below the base URL; each {n} is filled with argument n, URL-encoded.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Rest {
        String value();

        String mimeType() default "application/json";
    }

    /**
     * Marks the argument sent as the request body; a method with one is sent as POST.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    public @interface Post {
    }
}

/*
 * Stand-in for the library com.github.kubatatami.judonetworking, which no registry serves; written
 * from the app's callers only.
 */
package com.github.kubatatami.judonetworking.controllers.json.simple;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class JsonSimpleRestController {

    private JsonSimpleRestController() {
    }

    /**
     * The @Post argument is written as JSON and sent as the whole body; this stand-in writes that
     * form whatever singleFlat says.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface JsonPost {
        boolean singleFlat() default false;
    }
}

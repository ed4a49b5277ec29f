/*
 * Stand-in for the library com.github.kubatatami.judonetworking, which no registry serves; written
 * from the app's callers only.
 */
package com.github.kubatatami.judonetworking.exceptions;

/**
 * Any failure of a request: transport, HTTP status or parsing.
 */
public class JudoException extends RuntimeException {

    public JudoException(String message) {
        super(message);
    }

    public JudoException(String message, Throwable cause) {
        super(message, cause);
    }
}

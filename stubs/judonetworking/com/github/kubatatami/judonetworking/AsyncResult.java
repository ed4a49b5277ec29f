/*
 * Stand-in for the library com.github.kubatatami.judonetworking, which no registry serves; written
 * from the app's callers only.
 */
package com.github.kubatatami.judonetworking;

/**
 * Handle of a request started by an async method; callers only pass it on.
 */
public interface AsyncResult {
}

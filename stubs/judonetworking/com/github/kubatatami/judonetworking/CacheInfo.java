/*
 * Stand-in for the library com.github.kubatatami.judonetworking, which no registry serves; written
 * from the app's callers only.
 */
package com.github.kubatatami.judonetworking;

/**
 * Handed to onStart. This stand-in caches nothing, so it carries no data.
 */
public class CacheInfo {
}

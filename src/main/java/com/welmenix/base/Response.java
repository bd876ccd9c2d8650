package com.welmenix.base;

/**
 * Marks a server response envelope.
 */
public interface Response {
}

package com.welmenix.base;

/**
 * A presenter that holds running calls; clear() drops them.
 */
public interface IClear {
    void clear();
}

/*
 * An empty event class. It has no fields, so only its type carries meaning.
 */
package com.android.sfere.event;

public class UserEvent {
}

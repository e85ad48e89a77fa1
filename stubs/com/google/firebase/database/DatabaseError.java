/*
 * Stand-in for the Firebase Realtime Database client's error: the in-memory database of
 * FirebaseDatabase never cancels a listener, so none is made.
 */
package com.google.firebase.database;

/**
 * Empty, unlike the real class, which carries a code and message.
 */
public class DatabaseError {
}

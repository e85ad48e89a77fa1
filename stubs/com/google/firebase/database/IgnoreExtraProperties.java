/*
 * Stand-in for the Firebase Realtime Database client's marker for mapped classes whose unknown
 * keys are skipped, as DataSnapshot.getValue always does here.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}

package com.google.firebase.database.b;

/**
 * Stand-in for a type of the database client that the fragments in com.google.firebase.database.a
 * implement; its real name and members are unknown.
 */
public interface a_2 {
}

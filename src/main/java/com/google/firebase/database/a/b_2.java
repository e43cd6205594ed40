package com.google.firebase.database.a;

/**
 * The instance that c_2.a() creates; it holds nothing.
 */
class b_2 implements com.google.firebase.database.b.a_2 {
}

/*
 * Two static factories: the no-argument one returns a new b_2, and the other wraps the given
 * source in an a_2.
 */
package com.google.firebase.database.a;

public abstract class c_2 implements com.google.firebase.database.b.a_2 {
   public static com.google.firebase.database.b.a_2 a() {
      return new b_2();
   }

   public static com.google.firebase.database.b.a_2 a(b.b.c.a.a.a_2 source) {
      return new a_2(source);
   }
}

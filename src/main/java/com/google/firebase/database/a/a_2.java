/*
 * Keeps a supplied source object in a final field and adds nothing else.
 */
package com.google.firebase.database.a;

class a_2 implements com.google.firebase.database.b.a_2 {
   final b.b.c.a.a.a_2 a;

   a_2(b.b.c.a.a.a_2 source) {
      this.a = source;
   }
}

package b.b.c.a.a;

/**
 * Stand-in for the source type that com.google.firebase.database.a.a_2 keeps; its real name and
 * members are unknown.
 */
public class a_2 {
}

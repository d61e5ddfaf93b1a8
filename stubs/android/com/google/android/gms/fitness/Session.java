// Stand-in for Play services' fitness Session (not served by any registry); the fragments only name it as a field type.
package com.google.android.gms.fitness;

/**
 * No members here, unlike Play services' Session.
 */
public class Session {
}

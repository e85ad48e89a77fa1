/*
 * Exposes one permission-name string constant through a nested permission class.
 */
package com.example.a44189.criclinesample;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.cpp.cricketlive201.permission.C2D_MESSAGE";
	}
}

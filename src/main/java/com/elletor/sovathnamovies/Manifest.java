package com.elletor.sovathnamovies;

/**
 Wrapper class for Google Cloud Messaging permissions.
 */
public final class Manifest {
    /**
     * Nested as Manifest.permission so the name reads like a platform permission constant.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.moviesplay.permission.C2D_MESSAGE";
    }
}

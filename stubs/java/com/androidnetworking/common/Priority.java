// Stand-in for Fast Android Networking (not served here): real HTTP with OkHttp; only the members this app calls.
package com.androidnetworking.common;

public enum Priority { MEDIUM, HIGH }

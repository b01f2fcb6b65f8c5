/*
 * Holds the shared request code 11, named for camera requests.
 */
package com.bribetor.fullelectronic.utils;

public class XPluginConstant {
    public static final int REQ_CAMERA = 11;
}

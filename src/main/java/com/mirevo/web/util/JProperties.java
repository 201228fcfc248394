/*
 * Makes Properties.load on a byte stream decode the bytes as UTF-8, through the Reader overload.
 */
package com.mirevo.web.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties read as UTF-8 text.
 */
public class JProperties extends Properties {
    public synchronized void load(InputStream in) throws IOException {
        load(new InputStreamReader(in, "UTF-8"));
    }
}

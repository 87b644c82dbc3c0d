// Stand-in for the GDT ad SDK's constants.
package com.qq.e.comm.plugin.constant;

public class Constants {
    public static final String CHARSET = "UTF-8";
}

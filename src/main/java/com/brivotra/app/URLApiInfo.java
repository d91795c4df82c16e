/*
 * Holds the server host and port that HttpConnect puts into every request URL.
 */
package com.brivotra.app;

/**
 * 服务器地址（host:port）。默认指向本机，可由系统属性 akesu.baseIP 设置。
 */
public class URLApiInfo {
	public static String baseIP = System.getProperty("akesu.baseIP", "127.0.0.1:8080");
}

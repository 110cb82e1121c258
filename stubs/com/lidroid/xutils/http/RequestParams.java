/*
 * Stand-in for xUtils 2's RequestParams: an empty parameter set.
 */
package com.lidroid.xutils.http;

public class RequestParams {
}

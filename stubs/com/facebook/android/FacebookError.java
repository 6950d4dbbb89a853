// Stand-in for Facebook's SDK: the error that a Facebook dialog reports.
package com.facebook.android;

public class FacebookError extends RuntimeException {
}

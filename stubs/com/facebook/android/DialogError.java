// Stand-in for Facebook's SDK: the error of a dialog that could not load.
package com.facebook.android;

public class DialogError extends Throwable {
}

// Stand-in for the Facebook SDK: an error the SDK reports.
package com.facebook;

/**
 * Has no message constructors, unlike the SDK's exception.
 */
public class FacebookException extends RuntimeException {
}

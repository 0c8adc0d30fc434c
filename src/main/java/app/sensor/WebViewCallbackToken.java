/*
 * Empty package-private type whose only shown use is as TMXCallbackHandler's unread constructor
 * parameter.
 */
package app.sensor;

class WebViewCallbackToken {
    WebViewCallbackToken() {
    }
}

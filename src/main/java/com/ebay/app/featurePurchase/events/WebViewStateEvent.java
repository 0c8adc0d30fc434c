/*
 * Carries one payment outcome, successful or failed, fixed at construction and read back through
 * getState.
 */
package com.ebay.app.featurePurchase.events;

public class WebViewStateEvent {
  private State state;

  public WebViewStateEvent(State state) {
    this.state = state;
  }

  public State getState() {
    return state;
  }

  public enum State {
    PAYMENT_SUCCESSFUL,
    PAYMENT_FAILED
  }
}

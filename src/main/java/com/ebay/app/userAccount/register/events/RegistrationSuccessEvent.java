package com.ebay.app.userAccount.register.events;

/**
 * A registration was accepted by the server.
 */
public class RegistrationSuccessEvent {
}

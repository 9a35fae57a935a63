package net.melnovex.accountsspro;

/**
 * Held by the login screen, which calls nothing on it.
 */
public class MCrypt {
}

package net.melnovex.accountsspro;

/**
 * Held by the login screen; the first commit calls nothing on it.
 */
public class MCrypt {
}

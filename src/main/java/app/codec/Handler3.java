/*
 * Callback taking a Codec and a StringKeyMap; it may throw any Exception.
 */
package app.codec;

interface Handler3 {
    void handle(final Codec p0, final StringKeyMap p1) throws Exception;
}

/*
 * Four account action constants, plus a Kotlin entries list over them.
 */
package app.account.billing;

public enum AuthAction {
    REGISTER,
    AUTH,
    AUTH_BINDPW,
    FORGETPW;

    private static final kotlin.enums.EnumEntries lookup = kotlin.enums.EnumEntriesKt.enumEntries(values());
}

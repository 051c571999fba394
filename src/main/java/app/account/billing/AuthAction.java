package app.account.billing;

/**
 * There are no codes, so reordering the constants changes ordinal().
 */
public enum AuthAction {
    REGISTER,
    AUTH,
    AUTH_BINDPW,
    FORGETPW;

    private static final tk.a_2 lookup = tk.b_2.a(values());
}

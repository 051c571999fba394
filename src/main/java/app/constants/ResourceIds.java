package app.constants;

/**
 * Constant holder only; abstract, so it can never be instantiated directly.
 */
public abstract class ResourceIds {

    // Android view resource id
    public static final int id = 2131362195;
}

package app.ids2;

/**
 * Holds one compile-time int constant named resId.
 */
public abstract class ResourceIds {
    public static final int resId = 2131362253;
}

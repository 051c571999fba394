/*
 * Follows ComponentHolder links recursively until it reaches a Component, then casts that to the
 * requested type. A ClassCastException comes from the cast if the types differ, and an
 * IllegalStateException naming the class comes from any other object at any depth.
 */
package app.component;

public abstract class ComponentResolver {
    // Unwraps component holders until a component is reached
    public static Object resolve(Object obj, Class type) {
        if(obj instanceof Component) {
            return type.cast(obj);
        }
        else if(obj instanceof ComponentHolder) {
            return resolve(((ComponentHolder) obj).getComponent(), type);
        }
        else throw new IllegalStateException(
            String.format("Given component holder %s does not " +
                    "implement %s or %s", obj.getClass(), Component.class, ComponentHolder.class));
    }
}

package ui.layout;

/**
 * An element that needs access to the ambient {@link Density}.
 */
public interface DensityAware extends InputHandler {
    /**
     * Receives the ambient Density this element should read its values from.
     */
    void setDensity(Density density);
}

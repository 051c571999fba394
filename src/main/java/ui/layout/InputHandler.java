package ui.layout;

/**
 * An element that handles pointer input.
 */
public interface InputHandler extends h1.g_2.b_2 {
    /**
     * Takes one pointer event for this element.
     */
    void handlePointer(o1.c_2 event);
}

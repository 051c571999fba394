/*
 * Supplies an int array on demand; the contract fixes no length.
 */
package app.license;

public interface IntArrayProvider {
    int[] getIntArray();
}

/*
 * Single-method callback that receives one result of any type.
 */
package listener;

public interface Callback
{
    void onResult(Object result);
}

/*
 * A Compose Modifier element that receives an EntryScope through accept.
 */
package app.keyed;

import androidx.compose.ui.Modifier;

public interface EntryConsumer extends Modifier.Element {
    void accept(EntryScope scope);
}

/*
 * A Compose Modifier element exposing an EntryKey key and a value.
 */
package app.keyed;

import androidx.compose.ui.Modifier;

public interface MapEntry extends Modifier.Element {

    EntryKey getKey();
    Object getValue();

}

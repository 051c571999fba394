package androidx.databinding;

/** The data-binding compiler's per-app component interface; this app binds no adapters through it. */
public interface DataBindingComponent {
}

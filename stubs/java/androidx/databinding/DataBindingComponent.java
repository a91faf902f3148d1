// Stand-in for androidx.databinding (not served as a jar here): the component that binding adapters
// are taken from; this project has none. Not the real library.
package androidx.databinding;

public interface DataBindingComponent {
}

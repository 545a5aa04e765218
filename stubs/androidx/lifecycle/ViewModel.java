// Stand-in for androidx.lifecycle's ViewModel: a plain base class, kept per fragment by ViewModelProviders.
package androidx.lifecycle;

public abstract class ViewModel {
}

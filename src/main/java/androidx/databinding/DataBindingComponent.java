package androidx.databinding;

/**
 * Data binding's generated component of this app: every binding adapter is static, so it has no
 * members.
 */
public interface DataBindingComponent {
}

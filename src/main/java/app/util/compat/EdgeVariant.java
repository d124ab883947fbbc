package app.util.compat;

/**
 * Marks the edge variant of {@code CompatUtils} ({@code isEdgeVariant()}).
 */
public interface EdgeVariant {
}

package media;

/**
 * Marks a part of the media stack; it declares nothing that callers use.
 */
public interface MediaComponent {
}

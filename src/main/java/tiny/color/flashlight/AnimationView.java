package tiny.color.flashlight;

/**
 * Declared as a field type by the spiral screen, which never creates or uses one.
 */
public class AnimationView {
}

package profile;

/**
 * The profile holder that ROKApplication creates on first use.
 */
public final class ProfileManager {
}

package app.models;

/**
 * A feature banner of the Discover tab: its title and image address.
 */
public final class FeatureItem {
    public final String title;
    public final String imageUrl;

    public FeatureItem(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }
}

// Part of the backend stand-in: the Discover tab's content service (the list of media items with
// their ratings), the video-URL service (the progressive links of an item's video) and the item
// thumbnails, from the items it holds.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class DiscoverContent {
    /** The bucket and domain of the thumbnails; the app puts them in the image address it builds. */
    static final String BUCKET = "thumbs", DOMAIN = "https://media.example";

    /** One media item: its id, rating and video id. */
    public static final class Item {
        public final String mediaItemId, rating, videoId;

        Item(String mediaItemId, String rating, String videoId) {
            this.mediaItemId = mediaItemId;
            this.rating = rating;
            this.videoId = videoId;
        }
    }

    public final List<Item> items = new ArrayList<>();
    private final int port;

    DiscoverContent(int port) {
        this.port = port;
    }

    /** Adds an item, as the content's owner would; the content starts empty. */
    public synchronized void add(String mediaItemId, String rating, String videoId) {
        items.add(new Item(mediaItemId, rating, videoId));
    }

    /** Serves the content list and the thumbnails, which need no token. */
    synchronized boolean routePublic(HttpExchange exchange, String path) throws IOException {
        if (path.equals("/v1/content/lists")) {
            List<Object> list = new ArrayList<>();
            for (Item item : items) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("mediaItemID", item.mediaItemId);
                json.put("rating", List.of(Map.of("ratingValue", item.rating)));
                json.put("URISource", Map.of("bucketName", BUCKET, "domain", DOMAIN));
                json.put("providerContent", Map.of("contentID", "https://vimeo.com/" + item.videoId));
                list.add(json);
            }
            BackendServer.sendJson(exchange, 200, list);
            return true;
        }
        String imagePrefix = "/" + BUCKET + "." + DOMAIN.substring(8) + "/image/";
        if (path.startsWith(imagePrefix) && path.endsWith("_400x600.jpg")) {
            String id = path.substring(imagePrefix.length(), path.length() - "_400x600.jpg".length());
            Item item = find(id, null);
            if (item == null) return false;
            sendThumbnail(exchange, item);
            return true;
        }
        return false;
    }

    /** Serves an item's video links to a signed-in user: GET /v1/vimeo/video_urls?video_id=ID. */
    synchronized boolean routeSignedIn(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (!path.equals("/v1/vimeo/video_urls")) return false;
        Item item = find(null, query.get("video_id"));
        if (item == null) {
            BackendServer.sendJson(exchange, 404, Map.of("error", "no video " + query.get("video_id")));
            return true;
        }
        String base = "http://127.0.0.1:" + port + "/video/" + item.videoId;
        BackendServer.sendJson(exchange, 200, Map.of("progressive", List.of(
                Map.of("quality", "360p", "link", base + "_360.mp4"),
                Map.of("quality", "720p", "link", base + "_720.mp4"))));
        return true;
    }

    private Item find(String mediaItemId, String videoId) {
        for (Item item : items) {
            if (item.mediaItemId.equals(mediaItemId) || item.videoId.equals(videoId)) return item;
        }
        return null;
    }

    /** A 400x600 thumbnail in one solid colour: green for "G", orange for the other ratings. */
    private static void sendThumbnail(HttpExchange exchange, Item item) throws IOException {
        BufferedImage image = new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB);
        int rgb = item.rating.equals("G") ? new Color(0x2E7D32).getRGB() : new Color(0xEF6C00).getRGB();
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 400; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}

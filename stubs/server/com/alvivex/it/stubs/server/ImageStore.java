package com.alvivex.it.stubs.server;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's image server (S3 behind APIClient.BASE_URL_IMAGE_SERVER, reached through
 * S3Client and ImageDownloader): stores each upload under its namespace and file name, keeps the
 * original as uploaded and a thumbnail it derives from it, and overwrites on a second upload.
 */
final class ImageStore {
    /** MyApplication.THUMBNAIL_MAX_WIDTH: thumbnails are at most this wide. */
    static final int THUMBNAIL_MAX_WIDTH = 270;
    static final Set<String> NAMESPACES = Set.of("snapshots", "calligraphy", "coupons", "profiles", "events", "notices");

    /** "namespace/name" to {original, thumbnail}. */
    private final Map<String, byte[][]> images = new ConcurrentHashMap<>();

    /** Stores the image; false when the namespace or the name is not one the server serves. */
    boolean put(String namespace, String name, byte[] original) {
        if (!NAMESPACES.contains(namespace) || name.isEmpty() || name.contains("/")) return false;
        images.put(namespace + "/" + name, new byte[][]{original, thumbnail(original)});
        return true;
    }

    /** The original or the thumbnail, or null when nothing is stored under the name. */
    byte[] get(String namespace, String name, boolean thumbnail) {
        byte[][] image = images.get(namespace + "/" + name);
        return image == null ? null : image[thumbnail ? 1 : 0];
    }

    void putSolid(String namespace, String name, String color) {
        BufferedImage image = new BufferedImage(540, 540, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(color));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        put(namespace, name, jpeg(image));
    }

    /**
     * Draws the text over the stored snapshot photo (or over a plain card of the snapshot's colour
     * when the photo can't be read) and stores the result in the calligraphy namespace.
     */
    void putCalligraphy(String name, String snapshotPhotoFileName, String color, String text) {
        BufferedImage photo = decode(get("snapshots", snapshotPhotoFileName, false));
        BufferedImage image = new BufferedImage(photo == null ? 540 : photo.getWidth(), photo == null ? 540 : photo.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(parseColor(color));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        if (photo != null) graphics.drawImage(photo, 0, 0, null);
        int band = image.getHeight() / 4;
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
        graphics.setColor(Color.BLACK);
        graphics.fillRect(0, image.getHeight() - band, image.getWidth(), band);
        graphics.setComposite(AlphaComposite.SrcOver);
        try {
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.setColor(Color.WHITE);
            graphics.setFont(new Font(Font.SERIF, Font.ITALIC, Math.max(12, band / 3)));
            graphics.drawString(text, band / 4, image.getHeight() - band / 3);
        } catch (RuntimeException | Error noFonts) {
            // A machine without fonts keeps the band without the text.
        }
        graphics.dispose();
        put("calligraphy", name, jpeg(image));
    }

    private static Color parseColor(String color) {
        try {
            return Color.decode(color);
        } catch (RuntimeException e) {
            return Color.LIGHT_GRAY;
        }
    }

    /** Scales the image down to THUMBNAIL_MAX_WIDTH; an image that is narrower or unreadable is its own thumbnail. */
    private static byte[] thumbnail(byte[] original) {
        BufferedImage source = decode(original);
        if (source == null || source.getWidth() <= THUMBNAIL_MAX_WIDTH) return original;
        int height = Math.max(1, Math.round(source.getHeight() * (float) THUMBNAIL_MAX_WIDTH / source.getWidth()));
        BufferedImage scaled = new BufferedImage(THUMBNAIL_MAX_WIDTH, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(source, 0, 0, THUMBNAIL_MAX_WIDTH, height, null);
        graphics.dispose();
        return jpeg(scaled);
    }

    private static BufferedImage decode(byte[] data) {
        if (data == null) return null;
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] jpeg(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

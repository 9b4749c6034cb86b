/*
 * Splits one image into separate PNGs, one per connected region of non-transparent pixels, and
 * records where each piece sat in an OffsetGroup. Each pass of the loop in cut rescans from the
 * top-left for the first accepted pixel not yet claimed. It flood-fills that pixel's region into
 * perBorderMask, merges the result into globalMask, and saves the region if its bounding box is
 * large enough. The IntPoint fields are scratch state reused across passes, and scratchRect is
 * static, so every BorderCutter shares it.
 */
package com.dorsavo.spritecutter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.dorsavo.math.IntPoint;

public final class BorderCutter {

    /**
     * Default threshold for the three-argument cut; a region is saved only when IntPoint.area of
     * its bounds exceeds it.
     */
    private static int              minArea      = 4;
    /** Temporary rectangle */
    private static final IntPoint scratchRect = new IntPoint();

    private AlphaFilter             alphaFilter  = new AlphaFilter();
    /** Temporary location */
    private IntPoint                 seed         = new IntPoint();
    private IntPoint                 borderMin    = new IntPoint();
    private IntPoint                 borderMax    = new IntPoint();
    private IntPoint                 subSize      = new IntPoint();
    private IntPoint                 offsetRect   = new IntPoint();

    public final OffsetGroup cut(final String originalPath, final String newPath, final String prefix) {
        return cut(originalPath, newPath, prefix, minArea);
    }

    public final OffsetGroup cut(final String originalPath, final String newPath, final String prefix, final int minArea) {

        final FileHandle internalOriginalFile = Gdx.files.local(originalPath);

        // Load original bitmap
        final Pixmap bitmap = new Pixmap(internalOriginalFile);

        // Create used mask
        final Mask globalMask = new Mask(bitmap.getWidth(), bitmap.getHeight());
        // Only the dimensions are copied, so the per-region mask starts with every cell free.
        final Mask perBorderMask = new Mask(globalMask);
        globalMask.clear();

        // Create group
        final OffsetGroup group = new OffsetGroup(internalOriginalFile.nameWithoutExtension(), bitmap.getWidth(), bitmap.getHeight());

        // For all pixels
        int count = 0;
        // Each pass claims at least the seed pixel in globalMask, so the loop ends once no free
        // accepted pixel remains.
        while (true) {

            IntPoint currentLocation = null;
            find_border: for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {

                    // Skip pixels already claimed by an earlier region or rejected by the filter
                    // because they are fully transparent.
                    if (!globalMask.isFree(x, y) || !this.alphaFilter.acceptsRgba(bitmap.getPixel(x, y))) {
                        continue;
                    }

                    scratchRect.set(x, y);
                    currentLocation = scratchRect;
                    break find_border;
                }
            }

            if (currentLocation == null) {
                break;
            }

            this.seed.set(currentLocation);

            // Floodfill
            perBorderMask.clear();
            // FloodFill resets borderMin and borderMax, then grows them to the inclusive bounds of
            // the region it marks in perBorderMask.
            FloodFill.fill(this.seed, bitmap, perBorderMask, this.alphaFilter, this.borderMin, this.borderMax);
            globalMask.merge(perBorderMask);
            Gdx.app.log("FOUND BORDER: ", this.borderMin + "->" + this.borderMax);

            // Extract // Swap Y
            if (IntPoint.area(this.borderMin, this.borderMax) > minArea) {

                // Add offset
                this.offsetRect.x = this.borderMin.x;
                // Flips Y so the offset counts from the image bottom: height 100 and borderMax.y
                // 29 give 100 - 29 - 1 = 70.
                this.offsetRect.y = bitmap.getHeight() - this.borderMax.y - 1;
                // addOffset stores a copy, so offsetRect can be reused on the next pass.
                group.addOffset(this.offsetRect);

                // Extract
                final IntPoint min = this.borderMin;
                final IntPoint max = this.borderMax;

                // Save
                final String outImagePath = newPath.replace(".png", prefix + count + ".png");
                Gdx.app.log("SAVING SUB BITMAP:", outImagePath);

                // Perform EXTRACTION
                final var extractedBitmapWidth = 1 + max.x - min.x;
                final var extractedBitmapHeight = 1 + max.y - min.y;

                this.subSize.set(extractedBitmapWidth, extractedBitmapHeight);
                final Pixmap originalImage = new Pixmap(this.subSize.x, this.subSize.y, Pixmap.Format.RGBA8888);

                final var copyToX = 0;
                final var copyToY = 0;
                // Copies the whole bounding box to the origin of the new pixmap.
                originalImage.drawPixmap(bitmap, copyToX, copyToY, min.x, min.y, extractedBitmapWidth, extractedBitmapHeight);
                // The box can include parts of neighbouring regions, so pixels outside this region
                // are cleared.
                drawMask(originalImage, perBorderMask, min);

                PixmapIO.writePNG(Gdx.files.local(outImagePath), originalImage);

                // Release current bitmap
                originalImage.dispose();

                // Repeat
                count++;
            }
        }

        bitmap.dispose();

        return group;
    }

    /**
     * Blending None makes the zero-alpha color replace pixels instead of blending over them; min
     * shifts each local pixel back to source coordinates so the source-sized perBorderMask can be
     * read.
     */
    private static void drawMask(final Pixmap originalImage, final Mask perBorderMask, final IntPoint min) {
        // Prepare
        originalImage.setBlending(Pixmap.Blending.None);

        originalImage.setColor(0.0F, 0.0F, 0.0F, 0.0F);

        final var imageWidth = originalImage.getWidth();
        final var imageHeight = originalImage.getHeight();

        // Paint over every pixel that does not belong to the current border
        for (int y = 0; y < imageHeight; y++) {
            for (int x = 0; x < imageWidth; x++) {
                if (perBorderMask.isFree(min.x + x, min.y + y)) {
                    originalImage.drawPixel(x, y);
                }
            }
        }

    }
}

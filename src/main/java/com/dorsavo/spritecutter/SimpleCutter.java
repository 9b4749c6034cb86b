/*
 * Finds regions of pixels matching ExactColorFilter and treats each region's bounding box as a
 * one-pixel frame, saving the inside of that frame as a numbered PNG. It uses the same scan,
 * flood-fill and mask loop as BorderCutter, but records no offsets and returns nothing. count
 * advances for every region found, including ones too small to save, so saved file numbers can
 * have gaps.
 */
package com.dorsavo.spritecutter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.dorsavo.math.IntPoint;

public final class SimpleCutter {

    /**
     * Regions whose IntPoint.area does not exceed this value are skipped.
     */
    static int            minArea      = 4;
    /** Temporary rectangle */
    static final IntPoint scratchRect = new IntPoint();

    ExactColorFilter            alphaFilter  = new ExactColorFilter();
    /** Temporary location */
    IntPoint                seed         = new IntPoint();
    IntPoint                borderMin    = new IntPoint();
    IntPoint                borderMax    = new IntPoint();
    IntPoint                subSize      = new IntPoint();

    public final void cut(final String originalPath, final String newPath, final String prefix) {

        // Load original bitmap
        final Pixmap bitmap = new Pixmap(Gdx.files.local(originalPath));

        // Create used mask
        final Mask globalMask = new Mask(bitmap.getWidth(), bitmap.getHeight());
        final Mask perBorderMask = new Mask(globalMask);
        globalMask.clear();

        // For all pixels
        int count = 0;
        while (true) {

            IntPoint currentLocation = null;
            find_border: for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {

                    // The filter held in alphaFilter accepts only the exact key color, so other
                    // pixels never start a region.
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

            // Copied out because scratchRect is static and shared by all SimpleCutter instances.
            this.seed.set(currentLocation);

            // Floodfill
            perBorderMask.clear();
            FloodFill.fill(this.seed, bitmap, perBorderMask, this.alphaFilter, this.borderMin, this.borderMax);
            globalMask.merge(perBorderMask);
            Gdx.app.log("FOUND BORDER: ", this.borderMin + "->" + this.borderMax);

            // Extract
            if (IntPoint.area(this.borderMin, this.borderMax) > minArea
                    && this.borderMax.x - this.borderMin.x >= 2 && this.borderMax.y - this.borderMin.y >= 2) {

                // Extract
                final IntPoint min = this.borderMin;
                final IntPoint max = this.borderMax;

                // Save
                final String outImagePath = newPath.replace(".png", prefix + count + ".png");
                Gdx.app.log("SAVING SUB BITMAP:", outImagePath);
                // Trims the frame by changing borderMin and borderMax in place, which FloodFill
                // resets at the start of the next fill.
                min.add(1, 1);
                max.sub(1, 1);

                // Perform EXTRACTION
                this.subSize.set(max.x - min.x + 1, max.y - min.y + 1);
                final Pixmap originalImage = new Pixmap(this.subSize.x, this.subSize.y, Pixmap.Format.RGBA8888);

                // Blending None copies source pixels exactly, alpha included, instead of
                // compositing them.
                originalImage.setBlending(Pixmap.Blending.None);
                originalImage.drawPixmap(bitmap, 0, 0, min.x, min.y, this.subSize.x, this.subSize.y);

                PixmapIO.writePNG(Gdx.files.local(outImagePath), originalImage);

                // Release current bitmap
                originalImage.dispose();
            }

            // Repeat
            count++;
        }

        bitmap.dispose();
    }
}

/*
 * Picks fonts and builds typefaces for compatibility loading. findBestMatch scores each candidate
 * against the weight and italic bits of a style, and findBestFont applies it to FontItem arrays
 * through FontWeightMatcher. createFromCachedFile copies a font resource into a temporary cache
 * file, loads a Typeface from it and then deletes the file.
 */
package app.core.common.shared.support.misc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class FontCompatProvider {

    public FontCompatProvider() {
        new ConcurrentHashMap<>();
    }

    public FontItem findBestFont(int style, FontItem[] fonts) {
        return (FontItem)findBestMatch(fonts, style, new FontWeightMatcher());
    }



    public Typeface createFromCachedFile(Context context, Resources resources, int resId, String path, int style) {
        // With no cache file there is nowhere to copy the resource, so no typeface is made.
        File cacheFile = FontFileUtils.getCacheFile(context);
        if (cacheFile == null) {
            return null;
        } else {
            try {
                if (!FontFileUtils.writeResourceToFile(cacheFile, resources, resId)) {
                    return null;
                }

                Typeface typeface = Typeface.createFromFile(cacheFile.getPath());
                return typeface;
            } catch (RuntimeException e) {
                return null;
            } finally {
                // This runs on success and on failure, so the temporary copy is removed whether or
                // not loading worked.
                cacheFile.delete();
            }
        }
    }

    /**
     * This method equality the given fonts with the weight and italic attributes and returns the best matched
     * one.
     * @param fonts array of fonts to filter.
     * @return the best matched font in the given fonts->italic attributes.
     */
    public static <T> T findBestMatch(T[] fonts, int style, WeightMatcher<T> weightMatcher) {
        // Bit 1 of style asks for bold (weight 700, otherwise 400) and bit 2 asks for italic.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean isItalic = (style & 2) != 0;
        T best = null;
        int bestScore = Integer.MAX_VALUE;
        T[] candidates = fonts;
        int count = fonts.length;

        for(int index = 0; index < count; ++index) {
            T font = candidates[index];
            // Weight distance counts double and an italic mismatch adds 1, so weight dominates.
            // For bold italic (style 3), a 700 upright font scores 1 while a 600 italic font
            // scores 200.
            int score = Math.abs(weightMatcher.getWeight(font) - targetWeight) * 2 + (weightMatcher.isItalic(font) == isItalic ? 0 : 1);
            // The strict comparison keeps the earliest font on a tie, and an empty array returns
            // null.
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }

        return best;
    }


    public Typeface createFromFontInfoArray(Context context, FontItem[] fonts, int style) {
        throw null;
    }

    public Typeface createFromFontInfo(Context context, FontResources.FamilyEntry familyEntry, Resources resources, int style) {
        throw null;
    }

    public interface WeightMatcher<T> {
        int getWeight(T font);

        boolean isItalic(T font);
    }
}

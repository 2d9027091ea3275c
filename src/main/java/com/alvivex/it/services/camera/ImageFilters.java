/*
 * Defines the selectable photo filters and builds a GPUImage filter chain for each. getAllFilters
 * gives a fixed order that differs from the enum's declaration order. Each FilterType becomes a
 * GPUImageFilterGroup: the style's own filters, followed by one brightness step driven by the
 * caller's value. A style is either a tuned mix of stock GPUImage filters or a single IF-prefixed
 * filter that needs the application context.
 */
package com.alvivex.it.services.camera;

import com.alvivex.it.actors.MyApplication;
import com.alvivex.it.services.camera.instaFilters.IF1977Filter;
import com.alvivex.it.services.camera.instaFilters.IFAmaroFilter;
import com.alvivex.it.services.camera.instaFilters.IFBrannanFilter;
import com.alvivex.it.services.camera.instaFilters.IFEarlybirdFilter;
import com.alvivex.it.services.camera.instaFilters.IFHefeFilter;
import com.alvivex.it.services.camera.instaFilters.IFHudsonFilter;
import com.alvivex.it.services.camera.instaFilters.IFInkwellFilter;
import com.alvivex.it.services.camera.instaFilters.IFLomoFilter;
import com.alvivex.it.services.camera.instaFilters.IFLordKelvinFilter;
import com.alvivex.it.services.camera.instaFilters.IFNashvilleFilter;
import com.alvivex.it.services.camera.instaFilters.IFRiseFilter;
import com.alvivex.it.services.camera.instaFilters.IFSierraFilter;
import com.alvivex.it.services.camera.instaFilters.IFToasterFilter;
import com.alvivex.it.services.camera.instaFilters.IFValenciaFilter;
import com.alvivex.it.services.camera.instaFilters.IFWaldenFilter;
import com.alvivex.it.services.camera.instaFilters.IFXprollFilter;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class ImageFilters {

    /**
     * Lists all 19 constants exactly once, in an order unlike the declaration order, and builds a
     * new array on each call.
     */
    public static FilterType[] getAllFilters() {
        return new FilterType[] {
                FilterType.None,
                FilterType.Caramel,
                FilterType.CottonCandy,
                FilterType.Marilyn,
                FilterType.Acai,
                FilterType.Analog,
                FilterType.Film,
                FilterType.Everyday,
                FilterType.Pastel,
                FilterType.Noon,
                FilterType.Marshmallow,
                FilterType.Boutique,
                FilterType.BlueDay,
                FilterType.Sunset,
                FilterType.Sunrise,
                FilterType.Spicy,
                FilterType.Chocolate,
                FilterType.Coffee,
                FilterType.EarlGrey
        };
    }

    public enum FilterType {
        None("Normal"),
        Chocolate("Chocolate"),
        Coffee("Coffee"),
        Marilyn("Marilyn"),
        Caramel("Caramel"),
        CottonCandy("Cotton candy"),
        Analog("Analog"),
        Film("Film"),
        Acai("Acai"),
        EarlGrey("Earl grey"),
        Everyday("Everyday"),
        Spicy("Spicy"),
        Pastel("Pastel"),
        Noon("Noon"),
        Sunset("Sunset"),
        Sunrise("Sunrise"),
        Marshmallow("Marshmallow"),
        Boutique("Boutique"),
        BlueDay("Blue day");

        /**
         * Display label, separate from Enum.name(); for example, CottonCandy gives "Cotton candy"
         * from getName.
         */
        private String name;
        FilterType(String filterName) {
            this.name = filterName;
        }

        public String getName() { return this.name; }

        /**
         * Builds a fresh filter list on every call, so each call returns a new, unshared group.
         */
        public GPUImageFilter getFilter(int brightnessLeft100Right100) {

            List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();

            switch (this) {
                case None:
                    // A plain GPUImageFilter passes the image through unchanged, so None still
                    // gives a group that ends in the brightness step.
                    filters.add(new GPUImageFilter());
                    break;

                case Chocolate:
                    // Values come from the float overload of range: contrast 70% of 0..2 is 1.4,
                    // sepia 25% of 0..2 is 0.5, and brightness 55% of -1..1 is 0.1.
                    filters.add(new GPUImageContrastFilter(
                            range(70, 0.0f, 2.0f)
                    ));
                    filters.add(new GPUImageSepiaFilter(
                            range(25, 0.0f, 2.0f)
                    ));
                    filters.add(new GPUImageBrightnessFilter(
                            range(55, -1.0f, 1.0f)
                    ));
                    break;

                case Coffee:
                    // Gamma 45% of 0..3 is 1.35, and sepia 40% of 0..2 is 0.8.
                    filters.add(new GPUImageGammaFilter(
                            range(45, 0.0f, 3.0f)
                    ));
                    filters.add(new GPUImageSepiaFilter(
                            range(40, 0.0f, 2.0f)
                    ));
                    // Intensity 15% of 0..1 is 0.15; the array is the tint colour as red, green,
                    // blue and alpha.
                    filters.add(new GPUImageMonochromeFilter(
                            range(15, 0.0f, 1.0f),
                            new float[] { 0.6f, 0.45f, 0.3f, 1.0f}
                    ));
                    break;

                case Marilyn:
                    // The IF-prefixed filters take the context from MyApplication.getAppContext,
                    // so that context must already be available here.
                    filters.add(new IF1977Filter(MyApplication.getAppContext()));
                    break;

                case Caramel:
                    filters.add(new IFAmaroFilter(MyApplication.getAppContext()));
                    break;

                case CottonCandy:
                    filters.add(new IFBrannanFilter(MyApplication.getAppContext()));
                    break;

                case Analog:
                    filters.add(new IFEarlybirdFilter(MyApplication.getAppContext()));
                    break;

                case Film:
                    filters.add(new IFHefeFilter(MyApplication.getAppContext()));
                    break;

                case Acai:
                    filters.add(new IFHudsonFilter(MyApplication.getAppContext()));
                    break;

                case EarlGrey:
                    filters.add(new IFInkwellFilter(MyApplication.getAppContext()));
                    break;

                case Everyday:
                    filters.add(new IFLomoFilter(MyApplication.getAppContext()));
                    break;

                case Spicy:
                    filters.add(new IFLordKelvinFilter(MyApplication.getAppContext()));
                    break;

                case Pastel:
                    filters.add(new IFNashvilleFilter(MyApplication.getAppContext()));
                    break;

                case Noon:
                    filters.add(new IFRiseFilter(MyApplication.getAppContext()));
                    break;

                case Sunset:
                    filters.add(new IFSierraFilter(MyApplication.getAppContext()));
                    break;

                case Sunrise:
                    filters.add(new IFToasterFilter(MyApplication.getAppContext()));
                    break;

                case Marshmallow:
                    filters.add(new IFValenciaFilter(MyApplication.getAppContext()));
                    break;

                case Boutique:
                    filters.add(new IFWaldenFilter(MyApplication.getAppContext()));
                    break;

                case BlueDay:
                    filters.add(new IFXprollFilter(MyApplication.getAppContext()));
                    break;

            }

            // Appended for every type after the switch, so the caller's brightness applies last.
            // range maps 0 to -0.5, 50 to 0.0 and 100 to 0.5; it does not clamp, so -100 gives
            // -1.5.
            filters.add(new GPUImageBrightnessFilter(
                    range(brightnessLeft100Right100, -0.5f, 0.5f)
            ));

            // The group runs its filters in list order, so the style filters work on the image
            // before the final brightness step.
            return new GPUImageFilterGroup(filters);
        }

        /**
         * Linear interpolation from start to end: percentage 0 gives start and 100 gives end. For
         * example, 25 over 0..2 is 2 * 25 / 100 + 0 = 0.5.
         */
        private float range(int percentage, float start, float end) {
            return (end - start) * percentage / 100.0f + start;
        }

        /**
         * Integer version: the division truncates, so 55 over 0..10 gives 550 / 100 = 5, not 5.5.
         */
        private int range(int percentage, int start, int end) {
            return (end - start) * percentage / 100 + start;
        }

    }
}

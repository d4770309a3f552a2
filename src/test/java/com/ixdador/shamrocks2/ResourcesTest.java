/*
 * Robolectric tests that check the app's packaged resources against the generated R constants and
 * against fixed expected values. All tests read through one application Context and its Resources.
 * The helper inflate checks each named view's class, its drawable or its button text color, and
 * xmlValues walks an XML resource. The tests share no mutable state, so they can run in any order.
 */
package com.ixdador.shamrocks2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyConstantOfRNamesItsResource() throws Exception {
        // R's nested classes (string, drawable, layout…) each hold static int ids, so getInt(null)
        // needs no instance; for example, R.drawable.icon must resolve back to "drawable/icon".
        for (Class<?> type : R.class.getClasses()) {
            for (var field : type.getFields()) {
                int id = field.getInt(null);
                assertEquals(type.getSimpleName() + "/" + field.getName(),
                        res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
            }
        }
    }

    @Test
    public void appIsLabelledAndIconedFromThePackage() {
        assertEquals(R.string.app_name, context.getApplicationInfo().labelRes);
        assertEquals(R.drawable.ic_launcher, context.getApplicationInfo().icon);
    }

    @Test
    public void iconPackAndWallpaperListsNameTheirDrawables() throws Exception {
        List<String> icons = List.of("all_apps_button_icon", "appdrawer1", "appdrawer2", "ic_launcher", "icon");
        assertEquals(icons, List.of(res.getStringArray(R.array.icon_pack)));
        // List equality is ordered, so the string array and the xml/drawable entries must list the
        // same five names in the same order.
        assertEquals(icons, xmlValues(R.xml.drawable));
        assertEquals(List.of("iconback", "iconmask", "iconupon"), xmlValues(R.xml.appfilter));
        assertTrue(res.getBoolean(R.bool.config_iconpack) && res.getBoolean(R.bool.enableIconPack));
        assertFalse(res.getBoolean(R.bool.config_apexskin) || res.getBoolean(R.bool.enableDockPack));
        assertEquals(0, res.getStringArray(R.array.extra_wallpapers).length);
        String[] wallpapers = res.getStringArray(R.array.wallpapers);
        // Names must run irish0 through irish27, in this exact order.
        assertEquals(28, wallpapers.length);
        for (int i = 0; i < 28; i++) {
            assertEquals("irish" + i, wallpapers[i]);
        }
    }

    @Test
    public void layoutsInflateWithTheirViews() {
        // getClass() must equal ImageView exactly, so a subclass at the layout root would fail.
        assertEquals(ImageView.class, inflate(R.layout.wallpaper_item).getClass());
        inflate(R.layout.wallpaper_chooser,
                "wallpaper ImageView", "gallery Gallery", "wallpaperText TextView", "set Button");
        inflate(R.layout.main, "icon_grid GridView", "info ImageButton info_top_btn");
        inflate(R.layout.info, "header ImageView info_header", "imageView1 ImageView info_image",
                "btn_adw ImageButton info_adw", "btn_apex ImageButton info_apex",
                "btn_go ImageButton info_go", "btn_nova ImageButton info_nova",
                "LinearLayout01 LinearLayout", "LinearLayout02 LinearLayout", "LinearLayout03 LinearLayout",
                "linearLayout04 LinearLayout", "linearLayout05 LinearLayout",
                "btnWallpapers Button", "btnFindMore Button", "btnFeedback Button", "btnTwitter Button");
    }

    private int id(String name, String type) {
        // getIdentifier returns 0 when nothing matches, which makes the following lookup or
        // comparison fail.
        return res.getIdentifier(name, type, context.getPackageName());
    }

    /** Inflates the layout; each "id Class [drawable]" is a view of it showing that drawable; Buttons in bttn. */
    private View inflate(int layout, String... views) {
        View root = LayoutInflater.from(context).inflate(layout, null);
        for (String spec : views) {
            // "btn_go ImageButton info_go" splits into id "btn_go", simple class name
            // "ImageButton" and drawable "info_go".
            String[] part = spec.split(" ");
            View view = root.findViewById(id(part[0], "id"));
            // Only the simple name is compared, so the view's package is not checked.
            assertEquals(spec, part[1], view.getClass().getSimpleName());
            if (part.length > 2) {
                // A third part is only meaningful for ImageView and its subclasses because of this
                // cast; the shadow reports the resource id the drawable was loaded from.
                int drawable = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
                assertEquals(spec, id(part[2], "drawable"), drawable);
            } else if (view instanceof Button) {
                assertEquals(spec, res.getColor(R.color.txt_btncolor, null), ((Button) view).getCurrentTextColor());
            }
        }
        return root;
    }

    /** Each element's first attribute. */
    private List<String> xmlValues(int xml) throws Exception {
        List<String> values = new ArrayList<>();
        XmlResourceParser parser = res.getXml(xml);
        // getAttributeCount is -1 on events other than START_TAG, so only start tags that carry
        // attributes add a value.
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            if (parser.getAttributeCount() > 0) {
                values.add(parser.getAttributeValue(0));
            }
        }
        return values;
    }
}

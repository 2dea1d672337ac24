/*
 * Builds the app's custom widgets in a plain Robolectric activity with attribute sets made in
 * code, and checks their fonts, the decimal input's parsing and what the two pickers report. A
 * picker opens an AlertDialog on click and pick taps a row of the latest dialog, so each pick must
 * follow a performClick.
 */
package com.obsaza.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.AttributeSet;

import com.elbetor.hdwallpapers.R;
import com.obsaza.tools.FontFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    Activity activity;
    /**
     * Positions a picker's change listener reported, in order.
     */
    List<Integer> changes = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds an attribute set carrying only the customFont asset name.
     */
    AttributeSet font(String asset) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, asset).build();
    }

    void pick(int index) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, index, index);
    }

    @Test
    public void fontWidgetsTakeTheirFontsFromTheAssets() {
        FontFactory fonts = FontFactory.getInstance();
        // FontFactory hands back the same Typeface object for an asset name, so assertSame holds.
        assertSame(fonts.getFont("DejaVuSansCondensed.ttf"), new JButton(activity, font("DejaVuSansCondensed.ttf")).getTypeface());
        assertSame(fonts.getFont("DejaVuSansCondensed.ttf"), new JInput(activity, font("DejaVuSansCondensed.ttf")).getTypeface());
        // The icon widgets ignore the given asset and take their own font file.
        assertSame(fonts.getFont("FontAwesome.otf"), new JAIcon(activity, font("x")).getTypeface());
        assertSame(fonts.getFont("webhostinghub-glyphs.ttf"), new JIcon(activity, font("x")).getTypeface());
        assertNotSame(fonts.getFont("FontAwesome.otf"), fonts.getFont("webhostinghub-glyphs.ttf"));
    }

    @Test
    public void aMissingFontIsLoggedAndTheWidgetStillShows() {
        JButton button = new JButton(activity, font("missing.ttf"));
        button.setText("OK");
        // A missing asset is logged under CustomFont with its name, and the button still takes
        // text.
        assertTrue(ShadowLog.getLogsForTag("CustomFont").get(0).msg.contains("missing.ttf"));
        assertEquals("OK", button.getText().toString());
    }

    @Test
    public void decimalInputKeepsTheFirstCommaAndReadsIt() {
        JDecimalInput input = new JDecimalInput(activity, font("DejaVuSansCondensed.ttf"));
        final List<Float> values = new ArrayList<>();
        input.setOnChangeListener(values::add);
        assertEquals(0f, input.getValue(), 0);
        input.setText("1,2,5");
        // Only the first comma stays: 1,2,5 becomes 1,25, read as 1.25 and reported once.
        assertEquals("1,25", input.getText().toString());
        assertEquals(1.25f, input.getValue(), 0);
        assertEquals(Arrays.asList(1.25f), values);
        input.setText("2,5");
        assertEquals(2.5f, input.getValue(), 0);
        input.setValue(0);
        // Setting 0 empties the field rather than writing 0.
        assertEquals("", input.getText().toString());
        input.setText(",");
        // A lone comma or minus sign reads as 0.
        assertEquals(0f, input.getValue(), 0);
        input.setText("-");
        assertEquals(0f, input.getValue(), 0);
    }

    @Test
    public void selectShowsItsEntriesAndTellsEveryPick() {
        // Entries come from a platform string array; the title goes on the picker dialog.
        JSelect select = new JSelect(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.selectEntries, "@android:array/emailAddressTypes")
                .addAttribute(R.attr.selectTitle, "Type").build());
        select.setOnChangeListener(changes::add);
        CharSequence[] entries = activity.getResources().getTextArray(android.R.array.emailAddressTypes);
        // Before any pick the first entry shows.
        assertEquals(entries[0], select.getText().toString());

        select.performClick();
        assertEquals("Type", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        pick(2);
        select.performClick();
        pick(2);
        assertEquals(entries[2], select.getText().toString());
        // Picking the same position twice reports both picks.
        assertEquals(Arrays.asList(2, 2), changes);
    }

    @Test
    public void selectListTellsOnlyAChange() {
        JSelectList list = new JSelectList(activity, font("DejaVuSansCondensed.ttf"));
        list.setOnChangeListener(changes::add);
        list.setValues(new ArrayList<>(Arrays.asList("small", "medium", "large")));
        assertEquals("small", list.getText().toString());

        list.performClick();
        pick(0);
        list.performClick();
        pick(2);
        assertEquals("large", list.getText().toString());
        // Picking entry 0, already shown, reports nothing; only the change to 2 is reported.
        assertEquals(Arrays.asList(2), changes);

        list.setValues(new ArrayList<String>());
        // With no values the selection is -1.
        assertEquals(-1, list.getValue());
    }
}

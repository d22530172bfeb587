/*
 * Checks the helpers and tables of ThemeAttributes: digests with and without a named provider,
 * releasing a Handle, the registry's default value, copying collections into arrays, and attribute
 * arrays against the linked Material styleables. The array tests use reporting to build
 * collections whose size disagrees with their iterator. The copies follow what the iterator
 * yields, except that toObjectArray returns the shared empty array when the reported size is zero.
 */
package app.ui.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obsarix.antitheft.alarm.app.R;

import org.junit.Test;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import handle.Handle;
import supplier.ValueRegistry;

public class ThemeAttributesTest {
    /**
     * The tests call ThemeAttributes' instance methods through this shared object and its static
     * ones through the class.
     */
    private static final ThemeAttributes THEME = ThemeAttributes.INSTANCE;

    /** A collection that reports a size other than the number of elements its iterator yields. */
    private static Collection<Object> reporting(final int size, final Object... items) {
        // Only iterator and size are overridden and AbstractCollection builds the rest on them, so
        // size can be any number whatever the items are.
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return Arrays.asList(items).iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void messageDigestComesFromAnyProviderOrTheGivenOne() {
        // A null provider names none, so any installed provider may supply SHA-256.
        assertEquals("SHA-256", ((MessageDigest) THEME.getMessageDigest("SHA-256", null)).getAlgorithm());
        Provider sun = Security.getProvider("SUN");
        // With a provider given, the digest must come from that exact Provider object.
        assertSame(sun, ((MessageDigest) THEME.getMessageDigest("SHA-256", sun)).getProvider());
        assertThrows(NoSuchAlgorithmException.class, () -> THEME.getMessageDigest("NO-SUCH-DIGEST", null));
        // An unknown algorithm fails the same way whether or not a provider is named.
        assertThrows(NoSuchAlgorithmException.class, () -> THEME.getMessageDigest("NO-SUCH-DIGEST", sun));
    }

    @Test
    public void releaseHandleReleasesAHandleAndRejectsAnythingElse() {
        final boolean[] released = {false};
        // Handle is used as a lambda target here, and the flag shows that release reached it.
        THEME.releaseHandle((Handle) () -> released[0] = true);
        assertTrue(released[0]);
        // Anything that is not a Handle fails with ClassCastException rather than being ignored.
        assertThrows(ClassCastException.class, () -> THEME.releaseHandle("not a handle"));
    }

    @Test
    public void defaultValueIsTheOneTheRegistryRegistered() {
        // Same reference, not just an equal value.
        assertSame(ValueRegistry.registered, THEME.getDefaultValue());
    }

    @Test
    public void toObjectArrayHoldsExactlyWhatTheIteratorYields() {
        // A reported size of zero yields the shared EMPTY_ARRAY even though the iterator has an
        // item.
        assertSame(ThemeAttributes.EMPTY_ARRAY, ThemeAttributes.toObjectArray(reporting(0, "a")));
        // Reported size 3 with nothing to iterate also gives the shared empty array, not a new
        // zero-length one.
        assertSame(ThemeAttributes.EMPTY_ARRAY, ThemeAttributes.toObjectArray(reporting(3)));
        assertArrayEquals(new Object[]{"a", "b", "c"}, ThemeAttributes.toObjectArray(reporting(3, "a", "b", "c")));
        // Reported 2 but iterated 3: the result grows to take c.
        assertArrayEquals(new Object[]{"a", "b", "c"}, ThemeAttributes.toObjectArray(reporting(2, "a", "b", "c")));
        // Reported 5 but iterated 2: the result is cut to length 2.
        assertArrayEquals(new Object[]{"a", "b"}, ThemeAttributes.toObjectArray(reporting(5, "a", "b")));
    }

    @Test
    public void toTypedArrayFillsTheGivenArrayWhenItFitsAndElseMakesOneOfItsType() {
        // roomy is a String[] seen as Object[] with four slots, so both items fit.
        Object[] roomy = new String[]{"x", "x", "x", "x"};
        assertSame(roomy, ThemeAttributes.toTypedArray(reporting(2, "a", "b"), roomy));
        // Slot 2, just past the last item, is set to null, and slot 3 keeps its x.
        assertArrayEquals(new Object[]{"a", "b", null, "x"}, roomy);
        Object[] exact = new String[2];
        // Exactly full, so no slot is left for a null marker.
        assertSame(exact, ThemeAttributes.toTypedArray(reporting(2, "a", "b"), exact));
        assertArrayEquals(new Object[]{"a", "b"}, exact);

        Object[] grown = ThemeAttributes.toTypedArray(reporting(3, "a", "b", "c"), new String[1]);
        // The new array keeps the given array's runtime type, String[], not Object[].
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new Object[]{"a", "b", "c"}, grown);
        // Reported 3 but iterated 2, into an array too small: a new array trimmed to the two
        // items.
        assertArrayEquals(new Object[]{"a", "b"}, ThemeAttributes.toTypedArray(reporting(3, "a", "b"), new String[1]));
        Object[] small = new String[2];
        Object[] more = ThemeAttributes.toTypedArray(reporting(2, "a", "b", "c"), small);
        // small fit the reported size but not the third item, so a new array replaces it.
        assertNotSame(small, more);
        assertArrayEquals(new Object[]{"a", "b", "c"}, more);
    }

    @Test
    public void toTypedArrayOfNothingMarksTheEndInSlotZero() {
        Object[] filled = new String[]{"x", "y"};
        // Nothing iterated: the same array comes back with only slot 0 nulled.
        assertSame(filled, ThemeAttributes.toTypedArray(reporting(0), filled));
        assertArrayEquals(new Object[]{null, "y"}, filled);
        filled[0] = "x";
        // Reported 2 while iterating nothing gives the same result.
        assertSame(filled, ThemeAttributes.toTypedArray(reporting(2), filled));
        assertNull(filled[0]);
        Object[] none = new String[0];
        // A zero-length array has no slot 0 to mark and is returned as is.
        assertSame(none, ThemeAttributes.toTypedArray(reporting(0), none));
    }

    /**
     * Each array holds the attrs of the Material styleable it mirrors, as linked into this app, in
     * the order its source names them.
     */
    @Test
    public void attributeArraysHoldTheLinkedAttrs() throws Exception {
        // Each entry holds a ThemeAttributes field name and an R.styleable field name, split apart
        // on the space below.
        String[] mirrors = {"recyclerViewAttrs RecyclerView", "scrollingBehaviorAttrs AppBarLayout_Layout",
                "bottomSheetBehaviorAttrs BottomSheetBehavior_Layout", "chipAttrs Chip", "clockFaceAttrs ClockFaceView",
                "clockHandAttrs ClockHandView", "floatingActionButtonBehaviorAttrs ExtendedFloatingActionButton_Behavior_Layout",
                "autoHideAttrs FloatingActionButton_Behavior_Layout", "foregroundAttrs ForegroundLinearLayout",
                "simpleItemAttrs MaterialAutoCompleteTextView", "materialButtonAttrs MaterialButton",
                "materialButtonToggleGroupAttrs MaterialButtonToggleGroup", "calendarAttrs MaterialCalendar",
                "shapeableItemAttrs MaterialCalendarItem", "materialCheckBoxAttrs MaterialCheckBox",
                "materialCheckBoxTintAttrs MaterialRadioButton", "shapeAttrs MaterialShape",
                "lineHeightAttrs MaterialTextAppearance", "lineHeightCompatAttrs MaterialTextView",
                "toolbarAttrs MaterialToolbar", "navigationViewAttrs NavigationView", "circleRadiusAttrs RadialViewGroup",
                "insetForegroundAttrs ScrimInsetsFrameLayout", "overlapTopBehaviorAttrs ScrollingViewBehavior_Layout",
                "shapeCornerAttrs ShapeAppearance", "coplanarSiblingAttrs SideSheetBehavior_Layout",
                "snackbarAttrs SnackbarLayout", "textAppearanceAttrs TextAppearance", "textInputFocusAttrs TextInputEditText",
                "textInputLayoutAttrs TextInputLayout", "themeEnforcementAttrs ThemeEnforcement"};
        for (String mirror : mirrors) {
            String[] names = mirror.split(" ");
            // Both arrays are cloned before sorting so the shared static arrays keep their order
            // for later tests. Sorting both makes the check about the same ids, whatever their
            // order.
            int[] attrs = ((int[]) ThemeAttributes.class.getField(names[0]).get(null)).clone();
            int[] styleable = ((int[]) com.google.android.material.R.styleable.class.getField(names[1]).get(null)).clone();
            Arrays.sort(attrs);
            Arrays.sort(styleable);
            // The field name is the failure message, so a mismatch names its array.
            assertArrayEquals(names[0], styleable, attrs);
        }
        // The loop ignores order, so this one array is also checked slot by slot in its expected
        // order.
        assertArrayEquals(new int[]{android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability,
                R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable,
                R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager,
                R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd}, ThemeAttributes.recyclerViewAttrs);
    }
}

/*
 * Checks how the main course list combines a keyword, one category chip and a single picked day,
 * against the stub server's data. Each test may rewrite the course file or preset the saved
 * calendar month before MainActivity starts. The results are checked as the exact ordered id list.
 * The static helpers find chips and calendar cells by their visible text, and read backgrounds
 * back as the resource ids they were created from.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.ui.MainActivity;

/** The course list's keyword search, category chips and date filter, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class SearchFilterTest {
    /**
     * c105 never shows in the list, so an unfiltered list is exactly these five ids in this order.
     */
    static final List<String> ALL = List.of("c101", "c102", "c103", "c104", "c106");

    @Before
    public void freshData() {
        // The server is stopped before each test, so the course file is copied fresh when the test
        // starts it again. An edit() made in an earlier test does not carry over.
        TestSupport.stopServer();
    }

    @After
    public void releaseTheSession() {
        new CourseListTest().releaseTheSession();
    }

    @Test
    public void aKeywordNarrowsByTitleTeacherOrDescriptionIgnoringCase() throws Exception {
        // The title gains a Latin word, so that case-insensitive matching can be tested.
        edit("数学：几何初步", "数学：Geometry 初步");
        MainActivity main = CourseListTest.start();

        // The padding spaces and the mixed case still match only c106, so the keyword is both
        // trimmed and compared without case.
        main.searchInput.setText("  gEOMETRY ");
        assertShows(main, "c106");
        main.searchInput.setText("李老师");
        // 李老师 matches a teacher, and every match stays in list order.
        assertShows(main, "c103", "c104", "c106");
        main.searchInput.setText("代数式");
        assertShows(main, "c101");
        main.searchInput.setText("");
        assertShows(main, ALL.toArray(new String[0]));
    }

    @Test
    public void aCategoryChipShowsOnlyThatCategoryAndIsHighlighted() {
        TestSupport.server();
        MainActivity main = CourseListTest.start();

        chip(main, "语文").performClick();
        assertShows(main, "c103", "c104");
        assertHighlighted(main, "语文");
        chip(main, "全部").performClick();
        assertShows(main, ALL.toArray(new String[0]));
        assertHighlighted(main, "全部");
    }

    @Test
    public void pickingADayFiltersTheListAndShowsTheShortDateUntilCleared() {
        TestSupport.server();
        // Months are 0-based, so 2 opens the calendar on March 2024.
        month(2024, 2);
        MainActivity main = CourseListTest.start();

        Dialog dialog = openCalendar(main);
        day(dialog, 15).performClick();
        assertFalse(dialog.isShowing());
        assertShows(main, "c103", "c104");
        // The picked day shows as MM-dd, for example 03-15.
        assertEquals("03-15", text(main, R.id.tvDate));
        assertEquals(R.drawable.ic_calendar_active, background(main.findViewById(R.id.btnDate)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_date_short).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ph_date_dot).getVisibility());

        main.findViewById(R.id.ivDateClear).performClick();
        assertShows(main, ALL.toArray(new String[0]));
        assertEquals("按日期", text(main, R.id.tvDate));
        assertEquals(R.drawable.oval, background(main.findViewById(R.id.btnDate)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ph_date_dot).getVisibility());
    }

    @Test
    public void theMonthGridOnlyTakesCourseDaysRemembersTheMonthAndKnowsWhenTodayIsEmpty() {
        TestSupport.server();
        // 0 is January 2024. One step back gives December 2023, and three steps forward give
        // March.
        month(2024, 0);
        MainActivity main = CourseListTest.start();

        Dialog dialog = openCalendar(main);
        assertEquals("2024年1月", text(dialog, R.id.calendarMonthYear));
        dialog.findViewById(R.id.btnPrev).performClick();
        assertEquals("2023年12月", text(dialog, R.id.calendarMonthYear));
        for (int i = 0; i < 3; i++) dialog.findViewById(R.id.btnNext).performClick();
        assertEquals("2024年3月", text(dialog, R.id.calendarMonthYear));
        // Only days with courses can be tapped. In March 2024 those are the 1st, 8th, 15th and
        // 22nd.
        assertEquals(List.of(1, 8, 15, 22), tappableDays(dialog));
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog without picking a day leaves the list unfiltered.
        assertShows(main, ALL.toArray(new String[0]));

        // Reopens on the month left; tapping the picked day again drops the filter.
        dialog = openCalendar(main);
        // The prev/next taps saved March, so the calendar reopens there and not on January.
        assertEquals("2024年3月", text(dialog, R.id.calendarMonthYear));
        day(dialog, 8).performClick();
        assertShows(main, "c102");
        dialog = openCalendar(main);
        day(dialog, 8).performClick();
        assertShows(main, ALL.toArray(new String[0]));
        assertEquals("按日期", text(main, R.id.tvDate));

        LocalDate today = LocalDate.now();
        dialog = openCalendar(main);
        // btnClear jumps to today. When today has no courses, the dialog stays open, shows a
        // toast, moves to today's month and highlights today's cell.
        dialog.findViewById(R.id.btnClear).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("今天（" + today + "）暂无课程", ShadowToast.getTextOfLatestToast());
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(dialog, R.id.calendarMonthYear));
        assertEquals(R.drawable.bg_day_today, background(day(dialog, today.getDayOfMonth())));
    }

    @Test
    public void keywordCategoryAndDateCombineAndTodayIsPickedWhenItHasCourses() throws Exception {
        LocalDate today = LocalDate.now();
        // The course dated 2024-03-22 (c106) is moved to today, so that jumping to today has a day
        // to pick.
        edit("\"2024-03-22\"", "\"" + today + "\"");
        MainActivity main = CourseListTest.start();

        chip(main, "数学").performClick();
        main.searchInput.setText("李老师");
        // The chip and the keyword apply together. 数学 together with 李老师 leaves c106.
        assertShows(main, "c106");
        Dialog dialog = openCalendar(main);
        // Today now has a course, so the button picks today as the date filter and closes the
        // dialog.
        dialog.findViewById(R.id.btnClear).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(String.format("%02d-%02d", today.getMonthValue(), today.getDayOfMonth()), text(main, R.id.tvDate));
        assertShows(main, "c106");
        chip(main, "语文").performClick();
        // 语文 together with 李老师 and today's date leaves nothing, and the empty view appears.
        assertShows(main);
        assertEquals(View.VISIBLE, main.emptyView.getVisibility());

        main.findViewById(R.id.ivDateClear).performClick();
        // Clearing the date keeps the chip and the keyword, which gives the 语文 courses taught by
        // 李老师.
        assertShows(main, "c103", "c104");
    }

    /** The stand-in's course file with one text replaced. */
    static void edit(String from, String to) throws Exception {
        // server() runs first, because it is what sets TestSupport.data to the copied folder.
        TestSupport.server();
        Path file = TestSupport.data.resolve("courses.json");
        // String.replace changes every literal occurrence. If the text is absent, the file stays
        // as it was.
        Files.writeString(file, Files.readString(file).replace(from, to));
    }

    /** The month the calendar last showed (0-based), as the prev/next buttons save it. */
    static void month(int year, int month) {
        // commit() writes the values synchronously, so they are already set when MainActivity
        // starts afterwards.
        AppUtils.prefs.edit().putInt("date_filter_year", year).putInt("date_filter_month", month).commit();
    }

    static void assertShows(MainActivity main, String... ids) {
        // The result of the wait is ignored. If the list never matches, the assertion that follows
        // fails and shows the list actually displayed.
        TestSupport.waitFor(() -> CourseListTest.ids(main).equals(List.of(ids)));
        assertEquals(List.of(ids), CourseListTest.ids(main));
    }

    static TextView chip(MainActivity main, String label) {
        ViewGroup box = main.categoryContainer;
        for (int i = 0; i < box.getChildCount(); i++) {
            TextView chip = (TextView) box.getChildAt(i);
            if (chip.getText().toString().equals(label)) return chip;
        }
        // A missing label fails the test instead of returning null.
        throw new AssertionError("no chip " + label);
    }

    /** Only the chosen chip wears the active background and text colour. */
    static void assertHighlighted(MainActivity main, String label) {
        // Every chip is checked, so a second highlighted chip would also fail.
        for (String other : CourseListTest.chips(main)) {
            TextView chip = chip(main, other);
            boolean on = other.equals(label);
            assertEquals(on ? R.drawable.bg_chip_active : R.drawable.bg_chip, background(chip));
            assertEquals(ContextCompat.getColor(main, on ? R.color.chip_text_active : R.color.accent),
                    chip.getCurrentTextColor());
        }
    }

    static Dialog openCalendar(MainActivity main) {
        main.findViewById(R.id.btnDate).performClick();
        // This takes the most recently shown dialog, which is the calendar the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The grid cell of that day of the shown month. */
    static View day(Dialog dialog, int n) {
        ViewGroup grid = dialog.findViewById(R.id.calendarGrid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Only ViewGroup cells are days. Their first child holds the day number, and other
            // cells are skipped.
            if (cell instanceof ViewGroup && ((TextView) ((ViewGroup) cell).getChildAt(0)).getText().toString().equals("" + n)) {
                return cell;
            }
        }
        // Asking for a day the shown month lacks fails the test.
        throw new AssertionError("no day " + n);
    }

    static List<Integer> tappableDays(Dialog dialog) {
        List<Integer> days = new ArrayList<>();
        // This calls day() for 1 to 31, so it works only while the shown month has 31 days, as
        // March does.
        for (int n = 1; n <= 31; n++) if (day(dialog, n).isClickable()) days.add(n);
        return days;
    }

    static int background(View view) {
        // The shadow gives back the drawable resource id that the background was inflated from, so
        // it can be compared with R.drawable values.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

/*
 * CalendarPicker serves two unrelated uses. Built with a Context, it is a month-grid date picker:
 * the constructor restores the last viewed year and month from shared preferences, renderMonth
 * fills a GridLayout with day cells, and the click listeners update year, month, selectedDate and
 * dateSelected before invoking the callback. The second constructor reuses the same fields to run
 * a list-diff pass over diagonals and status arrays. takePendingUpdate is a static helper over a
 * queue of postponed updates and does not use the picker state.
 */
package app.course.playback;

import top.brirotro.sp.nativeapp.R;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;

import androidx.recyclerview.widget.DiffUtil;

public final class CalendarPicker {
    public final Object context;
    public int year;
    public int month;
    public final Object callback;
    public final Object mDates;
    public Object selectedDate;
    public boolean dateSelected;

    /**
     * markedDates should hold zero-padded year-month-day strings in the form produced by
     * todayAsString and renderMonth; any other format never matches, so no day becomes clickable.
     */
    public CalendarPicker(Context ctx, Set markedDates, String initialDate, DateFilterCallback callback) {

        super();
        this.context = ctx;
        this.mDates = markedDates;
        this.callback = callback;

        this.selectedDate = initialDate;

        Calendar now = Calendar.getInstance();
        int currentYear = now.get(1);
        int currentMonth = now.get(2);
        SharedPreferences prefs = ctx.getSharedPreferences("ark_course_prefs", 0);

        // Falls back to the current year and month when no earlier navigation was saved.
        this.year = prefs.getInt("date_filter_year", currentYear);
        this.month = prefs.getInt("date_filter_month", currentMonth);
    }

    // Removes the matching postponed update and shifts the positions of the ones after it
    public static PostponedUpdate takePendingUpdate(ArrayDeque updates, int position, boolean removal) {
        // One iterator serves both loops, so the shifting loop starts right after the match. currentPos
        // drops by one on each later entry for a removal and rises by one otherwise. With no
        // match, the first loop drains the iterator, nothing shifts, and null is returned.
        Iterator iterator = updates.iterator();
        PostponedUpdate found;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = (PostponedUpdate) iterator.next();
            if (found.posInOwnerList == position && found.removal == removal) {
                iterator.remove();
                break;
            }
        }
        while (iterator.hasNext()) {
            PostponedUpdate update = (PostponedUpdate) iterator.next();
            if (removal) {
                update.currentPos--;
                continue;
            }
            update.currentPos++;
        }
        return found;
    }

    public int dp(int value) {
        float density = ((Context) this.context).getResources().getDisplayMetrics().density;
        // The cast truncates toward zero: 16 at density 2.75 gives 44, and 3 at density 1.5 gives
        // 4.
        return (int)((float)value * density);
    }

    public static String todayAsString() {
        Calendar c = Calendar.getInstance();
        int y = c.get(1);
        // Calendar months are zero-based, hence the +1. The padded result is the key compared
        // against mDates and selectedDate.
        int m = c.get(2) + 1;
        int d = c.get(5);
        return String.format("%04d-%02d-%02d", y, m, d);
    }

    public static final void renderMonth(CalendarPicker calendar, Dialog dialog, GridLayout grid, TextView monthLabel)
    {
        // The header shows the one-based month.
        monthLabel.setText(calendar.year + "年" + (calendar.month + 1) + "月");
        grid.removeAllViews();
        grid.setColumnCount(7);

        Calendar cal = Calendar.getInstance();
        cal.set(calendar.year, calendar.month, 1);
        // DAY_OF_WEEK is 1 for Sunday, so weeks start on Sunday and this is the number of blank
        // spacers needed. A month starting on Wednesday (4) gets 3 spacers.
        int firstWeekDay = cal.get(7) - 1;
        int daysInMonth = cal.getActualMaximum(5);

        Context context = (Context) calendar.context;
        // Width for seven equal columns is 88% of the screen width minus 56dp. For example, 1080px
        // at density 3 gives (950.4 - 168) / 7, which truncates to 111px per cell.
        int cellSize = (int)(((double)context.getResources().getDisplayMetrics().widthPixels * 0.88 - (double)calendar.dp(56)) / 7.0);
        int cellHeight = calendar.dp(40);
        String today = todayAsString();

        for(int i = 0; i < firstWeekDay; ++i) {
            View spacer = new View(context);
            GridLayout.LayoutParams spacerParams = new GridLayout.LayoutParams(GridLayout.spec(Integer.MIN_VALUE, 1.0F), GridLayout.spec(Integer.MIN_VALUE, 1.0F));
            spacerParams.width = cellSize;
            spacerParams.height = cellHeight;
            spacer.setLayoutParams(spacerParams);
            grid.addView(spacer);
        }

        // Adds one cell for each day from 1 through daysInMonth, stopping after the last day.
        if (1 <= daysInMonth) {
            int dayNum = 1;

            while(true) {
                Object[] args = new Object[]{calendar.year, calendar.month + 1, dayNum};
                String dateStr = String.format("%04d-%02d-%02d", Arrays.copyOf(args, args.length));
                boolean hasCourse = ((Set) calendar.mDates).contains(dateStr);
                boolean isSelected = dateStr.equals(calendar.selectedDate);
                boolean isToday = dateStr.equals(today);
                FrameLayout cell = new FrameLayout(context);
                GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams(GridLayout.spec(Integer.MIN_VALUE, 1.0F), GridLayout.spec(Integer.MIN_VALUE, 1.0F));
                cellParams.width = cellSize;
                cellParams.height = cellHeight;
                cell.setLayoutParams(cellParams);
                TextView tv = new TextView(context);
                tv.setText(String.valueOf(dayNum));
                tv.setGravity(17);
                tv.setTextSize(15.5F);
                tv.setIncludeFontPadding(false);
                tv.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                // Styling priority is the selected day first, then days with courses, then today,
                // then plain days.
                if (isSelected) {
                    tv.setTextColor(-1516352);
                    tv.setTypeface(null, 1);
                } else if (hasCourse) {
                    tv.setTextColor(-4676234);
                    tv.setTypeface(null, 1);
                } else if (isToday) {
                    tv.setTextColor(-4676234);
                } else {
                    tv.setTextColor(-9805224);
                }

                cell.addView(tv);
                View marker;
                FrameLayout.LayoutParams markerParams;
                GradientDrawable markerDrawable;
                // A selected day gets a short rounded bar and a course day gets a small round dot.
                // A selected day that also has courses shows only the bar.
                if (isSelected) {
                    marker = new View(context);
                    markerParams = new FrameLayout.LayoutParams(calendar.dp(16), calendar.dp(3));
                    markerParams.gravity = 81;
                    markerParams.bottomMargin = calendar.dp(4);
                    marker.setLayoutParams(markerParams);
                    markerDrawable = new GradientDrawable();
                    markerDrawable.setCornerRadius((float)calendar.dp(2));
                    markerDrawable.setColor(-4676234);
                    marker.setBackground(markerDrawable);
                    cell.addView(marker);
                } else if (hasCourse) {
                    marker = new View(context);
                    markerParams = new FrameLayout.LayoutParams(calendar.dp(3), calendar.dp(3));
                    markerParams.gravity = 81;
                    markerParams.bottomMargin = calendar.dp(5);
                    marker.setLayoutParams(markerParams);
                    markerDrawable = new GradientDrawable();
                    markerDrawable.setShape(1);
                    markerDrawable.setColor(-7701930);
                    marker.setBackground(markerDrawable);
                    cell.addView(marker);
                }

                // The today background is drawn only when neither the selected nor the course
                // highlight applies.
                if (isToday && !isSelected && !hasCourse) {
                    cell.setBackgroundResource(R.drawable.bg_day_today);
                }

                // Only days with courses accept taps. Each gets an ActionClickListener carrying
                // this picker, the dialog to dismiss and that day's string.
                if (hasCourse) {
                    cell.setClickable(true);
                    cell.setOnClickListener(new ActionClickListener(0, calendar, dialog, dateStr));
                } else {
                    cell.setClickable(false);
                }

                grid.addView(cell);
                if (dayNum == daysInMonth) {
                    break;
                }

                ++dayNum;
            }
        }

    }

    // Fills the item status arrays from the diagonals of a list diff and detects moved items
    public CalendarPicker(DiffUtil.Callback cb, ArrayList snakes, int[] oldItemStatuses, int[] newItemStatuses) {
        // For the diff, the fields are reused: context holds the diagonal list, mDates and
        // callback hold the old and new status arrays, selectedDate holds the callback, year and
        // month hold the old and new list sizes, and dateSelected enables the move search.
        this.context = snakes;
        this.mDates = oldItemStatuses;
        this.callback = newItemStatuses;
        // Both arrays start at 0, which the move search reads as "no counterpart found yet".
        Arrays.fill(oldItemStatuses, 0);
        Arrays.fill(newItemStatuses, 0);
        this.selectedDate = cb;

        int oldListSize = this.year = cb.getOldListSize();
        int newListSize = this.month = cb.getNewListSize();

        this.dateSelected = true;

        Diagonal firstDiagonal;
        if (snakes.isEmpty()) {
            firstDiagonal = null;
        } else {
            firstDiagonal = (Diagonal) snakes.get(0);
        }
        // Zero-length sentinel diagonals at (0, 0) and at the two list ends make the gaps between
        // consecutive diagonals cover both lists from start to end.
        if (firstDiagonal == null || firstDiagonal.x != 0 || firstDiagonal.y != 0) {
            snakes.add(0, new Diagonal(0, 0, 0));
        }

        snakes.add(new Diagonal(oldListSize, newListSize, 0));

        int[] newStatuses = (int[]) this.callback;
        int[] oldStatuses = (int[]) this.mDates;
        DiffUtil.Callback diffCallback = (DiffUtil.Callback) this.selectedDate;

        Iterator iterator = snakes.iterator();

        while (iterator.hasNext()) {
            Diagonal diagonal = (Diagonal) iterator.next();

            // As these loops use them, x and y are a diagonal's first old and new positions, and size
            // is its length.
            for (int index = 0; index < diagonal.size; ++index) {
                int oldLocal = diagonal.x + index;
                int newLocal = diagonal.y + index;
                int status;
                if (diffCallback.areContentsTheSame(oldLocal, newLocal)) {
                    status = 1;
                } else {
                    status = 2;
                }
                // Each entry packs the counterpart position above four flag bits. For example, new
                // position 5 with flag 1 is stored as 5 << 4 | 1 = 81. Flag 2 marks pairs whose
                // contents differ.
                oldStatuses[oldLocal] = newLocal << 4 | status;
                newStatuses[newLocal] = oldLocal << 4 | status;
            }
        }

        // For each old position still at 0 in the gap before each diagonal, this scans the new
        // positions still at 0, skipping over diagonals, for the first one with the same item.
        // Both sides are then linked with flag 8 if the contents are also the same, or 4
        // otherwise.
        if (this.dateSelected) {
            int oldPos = 0;

            for (Object item : snakes) {
                Diagonal currentDiagonal = (Diagonal) item;

                for (; oldPos < currentDiagonal.x; ++oldPos) {
                    if (oldStatuses[oldPos] == 0) {
                        int snakeCount = snakes.size();
                        int posInNew = 0;

                        search:
                        for (int index = 0; index < snakeCount; ++index) {
                            Diagonal diagonal = (Diagonal) snakes.get(index);

                            for (; posInNew < diagonal.y; ++posInNew) {
                                if (newStatuses[posInNew] == 0 && diffCallback.areItemsTheSame(oldPos, posInNew)) {
                                    int status;
                                    if (diffCallback.areContentsTheSame(oldPos, posInNew)) {
                                        status = 8;
                                    } else {
                                        status = 4;
                                    }
                                    oldStatuses[oldPos] = posInNew << 4 | status;
                                    newStatuses[posInNew] = status | oldPos << 4;
                                    // Stops at the first partner, so each old item links to at
                                    // most one new item. The zero check keeps a new item from
                                    // being claimed twice.
                                    break search;
                                }
                            }

                            // Jumps past the diagonal so that its already marked positions are not
                            // rescanned.
                            posInNew = diagonal.size + diagonal.y;
                        }
                    }
                }

                // Moves oldPos past the current diagonal, whose positions were marked in the first
                // pass.
                oldPos = currentDiagonal.size + currentDiagonal.x;
            }
        }
    }

    /**
     * A postponed update of the list diff: posInOwnerList is its position in the owner list,
     * currentPos its current position, removal whether it is a removal.
     */
    public static final class PostponedUpdate {
        public int posInOwnerList;
        public int currentPos;
        public boolean removal;
    }

    /**
     * A diagonal of the list diff, a run of matching items: x is its first old position, y its
     * first new position, size its length.
     */
    public static final class Diagonal {
        public final int x;
        public final int y;
        public final int size;

        public Diagonal(int x, int y, int size) {
            this.x = x;
            this.y = y;
            this.size = size;
        }
    }
}

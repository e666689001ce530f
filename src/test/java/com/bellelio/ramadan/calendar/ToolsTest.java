/*
 * Robolectric tests that drive the tool screens with real clicks. Each test calls
 * located("Karachi", "0") before startMain, reaches a fragment through menu, clicks views found by
 * id and checks the text they show. Clicks that change the screen are followed by idle() before
 * shown(activity) is read. Two private helpers support the tests: one reads a TextView's text by
 * id, and one searches a view tree for given text, which is used where no id is known, such as a
 * dialog's calendar grid or the about screen.
 */
package com.bellelio.ramadan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.ramadan.calendar.activities.MainActivity;
import com.bellelio.ramadan.calendar.fragments.ConverterFragment;
import com.bellelio.ramadan.calendar.fragments.DualCalendarFragment;
import com.bellelio.ramadan.calendar.fragments.NamesOfAllahFragments.AudioAllahNamesFragment;
import com.bellelio.ramadan.calendar.fragments.NamesOfAllahFragments.DetailNameFragment;
import com.bellelio.ramadan.calendar.fragments.NamesOfAllahFragments.NintyNineNamesFragment;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Jobs 9 and 12 to 15: the screens behind the menu button. */
public class ToolsTest extends AppTest {

    /**
     * The cast is unchecked. An id the view lacks gives a NullPointerException on getText, and an
     * id on a view that is not a TextView gives a ClassCastException, so the test errors instead
     * of failing an assertion.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals the given
     * string exactly. Buttons count because they extend TextView. It returns null when nothing
     * matches, and also for a null view, since instanceof is false for null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and falls
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tasbeehCounterCountsTapsAndResets() {
        located("Karachi", "0");
        View screen = menu(startMain(), 2).getView();
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.btnCount).performClick();
        }
        assertEquals("3", text(screen, R.id.textCount));
        screen.findViewById(R.id.btnReset).performClick();
        assertEquals("0", text(screen, R.id.textCount));
    }

    @Test
    public void dualCalendarShowsTheHijriDateOfTheSelectedDayAndOpensTheConverter() {
        located("Karachi", "0");
        MainActivity activity = startMain();
        Fragment dual = menu(activity, 3);
        assertTrue(dual instanceof DualCalendarFragment);
        ((DatePicker) dual.getView().findViewById(R.id.datePicker)).updateDate(2019, Calendar.MAY, 6);
        assertEquals("1 Ramadhan 1440", text(dual.getView(), R.id.textHijriDate));
        dual.getView().findViewById(R.id.btnConverter).performClick();
        idle();
        assertTrue(shown(activity) instanceof ConverterFragment);
    }

    @Test
    public void converterTurnsAGregorianDayToHijriAndAHijriDayToGregorian() {
        located("Karachi", "0");
        MainActivity activity = startMain();
        menu(activity, 3).getView().findViewById(R.id.btnConverter).performClick();
        idle();
        View converter = shown(activity).getView();

        converter.findViewById(R.id.btn_toIslamic).performClick();
        // getLatestDialog returns the most recently shown dialog, so this is the picker that
        // btn_toIslamic opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2019, Calendar.MAY, 6);
        // The positive button hands the picked day to the converter. The same Gregorian day as in
        // the dual-calendar test must give the same Hijri text.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1 Ramadhan 1440", text(converter, R.id.text_islamic));

        converter.findViewById(R.id.btn_toGre).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The Gregorian dialog opens on the current Umm al-Qura year, so the expected year is
        // computed at run time instead of being fixed.
        UmmalquraCalendar today = new UmmalquraCalendar();
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(dialog.getWindow().getDecorView(), R.id.textyear));
        // The day buttons carry no id, so find picks the first view labelled "1". The blank cells
        // before day 1 are Space views with no text, so they cannot match.
        find(dialog.findViewById(R.id.materialHijriCalendarViewdialog), "1").performClick();
        // The month is 0-based, as Calendar.MONTH gives it. The expected text is the Gregorian
        // instant of day 1 of today's Hijri month, in the English "d MMMM yyyy" pattern.
        UmmalquraCalendar first = new UmmalquraCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        assertEquals(new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH).format(first.getTime()), text(converter, R.id.text_english));
    }

    @Test
    public void namesOfAllahListDetailAndRecitation() {
        located("Karachi", "0");
        MainActivity activity = startMain();
        menu(activity, 4).getView().findViewById(R.id.btnNames).performClick();
        idle();
        assertTrue(shown(activity) instanceof NintyNineNamesFragment);
        RecyclerView names = shown(activity).getView().findViewById(R.id.recyclerNames);
        // The adapter may not be set yet when the fragment appears, so waitFor polls until it is
        // non-null before the count is read.
        waitFor(() -> names.getAdapter() != null);
        assertEquals(99, names.getAdapter().getItemCount());
        // Only rows that have been laid out exist as children, so the loop checks the visible
        // rows. Child i must show i + 1, meaning the list has no header row and starts at number
        // 1.
        layout(names);
        for (int i = 0; i < names.getChildCount(); i++) {
            assertEquals(String.valueOf(i + 1), text(names.getChildAt(i), R.id.textNumber));
        }
        // Adapter position 2 is the third row, which the next assertions expect to be Al Malik,
        // "The King".
        names.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertTrue(shown(activity) instanceof DetailNameFragment);
        assertEquals("Al Malik", text(shown(activity).getView(), R.id.textTransliteration));
        assertEquals("The King", text(shown(activity).getView(), R.id.textMeaning));
        // A DetailNameFragment created here has no arguments, yet it must still show the last
        // chosen meaning, so the chosen name cannot live only in the first fragment's arguments.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLay, new DetailNameFragment()).commit();
        idle();
        assertEquals("The King", text(shown(activity).getView(), R.id.textMeaning));

        // ShadowMediaPlayer can only prepare a data source that has registered media info. This
        // entry gives the raw resource URI a duration of 3000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.allah_names),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A one-element array lets the create listener store the shadow of the player the fragment
        // makes, because a lambda can only capture effectively final locals.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        menu(activity, 4).getView().findViewById(R.id.btnAudio).performClick();
        idle();
        assertTrue(shown(activity) instanceof AudioAllahNamesFragment);
        View play = shown(activity).getView().findViewById(R.id.btnPlay);
        // Both clicks go to the same button: the first must start the player and the second must
        // pause it.
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
        // Leaving for another screen must release the player, which the shadow reports as state
        // END.
        menu(activity, 2);
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void aboutShowsTheAppsName() {
        located("Karachi", "0");
        View about = menu(startMain(), 8).getView();
        // The app name is read from resources, so this check keeps working if that string changes.
        assertTrue(find(about, context.getString(R.string.app_name)) != null);
    }
}

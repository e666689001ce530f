/*
 * Draws an analog clock face showing the current local time and day of the month. The constructor
 * schedules a one-second repaint loop. Each onDraw recomputes the centre and hand lengths from the
 * view width, paints the rim, 60 tick marks with hour numbers and a date box, then reads Calendar
 * and places the hands through hrCoord and msCoord. Those two helpers read the cx and cy fields
 * that onDraw sets, so they give correct points only when called from onDraw after those fields
 * are updated.
 */
package com.bellelio.ramadan.calendar.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.bellelio.ramadan.calendar.R;

import java.util.Calendar;
import java.util.Locale;

public class MyView extends View {
    /**
     * The centre and hand lengths are recomputed on every onDraw and read by the coordinate
     * helpers.
     */
    int cx;
    int cy;
    Paint paint = new Paint();
    int secHAND;
    int minHAND;
    int hrHAND;
    int HEIGHT;
    int WIDTH;


    public MyView(Context context) {
        super(context);

        // Redraw the clock every second
        // The runnable re-posts itself through the view, which holds its posts while detached, so
        // the view redraws every second only while it is attached to a window.
        postDelayed(new Runnable() {
            public void run() {
                invalidate();
                postDelayed(this, 1000);
            }
        }, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For a 500 px wide view, cx is 250, and the hands are 230 (second), 209 (minute, since
        // 500/12 is 41) and 150 (hour).
        int width = getWidth();
        int height = getHeight();
        cx = width / 2;
        cy = height / 2;
        secHAND = cx - (width / 25);
        minHAND = cx - (width / 12);
        hrHAND = cx - (width / 5);

        WIDTH = getWidth();
        // Face size comes from width alone; HEIGHT just mirrors it, so the face assumes a square
        // view centred on cy.
        HEIGHT = WIDTH;
        int faceRadius = WIDTH / 2;


        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Make a plain
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawPaint(paint);


        //Border
        paint.setStyle(Paint.Style.STROKE);
        // Because of integer division, widths under 120 px give 0, which Paint draws as a
        // hairline.
        paint.setStrokeWidth(WIDTH/120);
        paint.setColor(getResources().getColor(R.color.nav_color));
        canvas.drawCircle(cx, cy, faceRadius, paint);

        int[] s = new int[2];
        int[] e = new int[2];

        int j = 0;
        // count starts at 12, so the top number reads 12, followed by 1 to 11 clockwise.
        int count = 12;

        int radius = (WIDTH/70);
        int radius1 = (WIDTH/70)/2;
        // For width 500, the numbers sit on radius 195 and the tick dots on 236, both inside the
        // face radius of 250.
        int marking = (WIDTH/2)-(width/9);
        int marking1 = (WIDTH/2)-(width/9)+(width/12);
        // j steps by 6 degrees, so 60 passes cover 0 to 354; every fifth pass, where j is a
        // multiple of 30, is an hour position.
        for (int i = 1; i <= 60; i++)  //Draw Face
        {

            if (j >= 0 && j <= 180) {
                //Num Marking
                if (j % 30 == 0) {
                    // Angles run clockwise from 12 o'clock. x adds the sine, and y subtracts the
                    // cosine because screen y grows downward; j = 90 gives (cx + r, cy), the 3
                    // o'clock point.
                    s[0] = cx + (int) (marking * Math.sin(j * Math.PI / 180));
                    s[1] = cy - (int) (marking * Math.cos(j * Math.PI / 180));
                }
                //Min Marking
                e[0] = cx + (int) (marking1 * Math.sin(j * Math.PI / 180));
                e[1] = cy - (int) (marking1 * Math.cos(j * Math.PI / 180));

            } else {
                //Num Marking for Left
                if (j % 30 == 0) {
                    // Since (int) truncates toward zero, cx - (int)(-sin·r) equals cx +
                    // (int)(sin·r), so this branch yields the same point as the one above.
                    s[0] = cx - (int) (-Math.sin(j * Math.PI / 180) * marking);
                    s[1] = cy - (int) (marking * Math.cos(j * Math.PI / 180));
                }
                //Min Marking for Left
                e[0] = cx - (int) (-Math.sin(j * Math.PI / 180) * marking1);
                e[1] = cy - (int) (marking1 * Math.cos(j * Math.PI / 180));

            }

            // Hour numbers every 30 degrees, minute dots otherwise
            if (j % 30 == 0) {

                TextPaint hourTextPaint = new TextPaint();
                hourTextPaint.setTextSize(WIDTH/10-8);
                hourTextPaint.setColor(Color.argb(255,147,112,219));
                String fontName = "Comic Sans MS";
                Typeface myTypeface = Typeface.create(fontName, Typeface.BOLD);
                hourTextPaint.setTypeface(myTypeface);
                String text = String.valueOf(count);

                Rect bounds = new Rect();

                hourTextPaint.getTextBounds(text, 0, text.length(), bounds);



                // The text bounds are relative to the baseline origin, so subtracting their centre
                // places each number centred on s.
                canvas.drawText(text, s[0] - bounds.exactCenterX(), s[1] - bounds.exactCenterY(), hourTextPaint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.argb(255,128,0,128));
                canvas.drawCircle(e[0], e[1], radius, paint);

                if (count == 12) {
                    count = 1;
                } else {
                    count++;
                }
            } else {

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.argb(255,147,112,219));
                canvas.drawCircle(e[0], e[1], radius1, paint);
            }


            j = j + 6;
        }

        //Center dot
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(255,128,0,128));
        canvas.drawCircle(cx, cy, (WIDTH/27), paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(255,128,0,128));
        paint.setStrokeWidth(WIDTH/120);
        // Draws a square of side W/12 centred near (cx + W/4, cy); for 500 px it spans x 355 to
        // 396 and y 230 to 271, framing the date drawn at the end.
        canvas.drawRect(cx - (WIDTH/12)/2 + (WIDTH/4), cy - (WIDTH/12)/2, cx - (WIDTH/12)/2 + (WIDTH/4) + (WIDTH/12), cy - (WIDTH/12)/2 + (WIDTH/12), paint);

        //Clock Time
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        int seconds = calendar.get(Calendar.SECOND);
        int minutes = calendar.get(Calendar.MINUTE);
        // HOUR already runs 0 to 11, so the modulo below leaves it unchanged.
        int hour = calendar.get(Calendar.HOUR);

        int finalTiming[] = hrCoord(hour % 12, minutes, hrHAND);

        // The style is still STROKE in purple from the date box, so the hour and minute hands draw
        // as purple lines until the second hand switches to red.
        paint.setStrokeWidth(WIDTH/48);
        canvas.drawLine(cx, cy, finalTiming[0], finalTiming[1], paint);

        // DrawMinHAND

        finalTiming = msCoord(minutes, minHAND);
        paint.setStrokeWidth(WIDTH/80);
        canvas.drawLine(cx, cy, finalTiming[0], finalTiming[1], paint);

        //DrawSecondHAND
        finalTiming = msCoord(seconds, secHAND);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(WIDTH/120);
        canvas.drawLine(cx, cy, finalTiming[0], finalTiming[1], paint);

//        Another Circle
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        // Drawn after the hands, so the red disc covers the point where they meet.
        canvas.drawCircle(cx, cy, (WIDTH/50), paint);


        TextPaint dateTextPaint = new TextPaint();
        // This is three quarters of the hour-number size under integer division: 500 px gives 42
        // minus 10, which is 32.
        dateTextPaint.setTextSize(WIDTH/10-8-(((WIDTH/10-8))/4));
        dateTextPaint.setColor(Color.argb(255,147,112,219));
        String fontName = "Comic Sans MS";
        Typeface myTypeface = Typeface.create(fontName, Typeface.BOLD);
        dateTextPaint.setTypeface(myTypeface);
        String text = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

        Rect bounds = new Rect();

        dateTextPaint.getTextBounds(text, 0, text.length(), bounds);



        // Centred on the same point as the box drawn earlier.
        canvas.drawText(text, cx+(WIDTH/4) - bounds.exactCenterX(), cy - bounds.exactCenterY(), dateTextPaint);

    }

    private int[] msCoord(int m, int size) {
        int[] e = new int[2];

        // Each unit is 6 degrees, for minutes or seconds alike; 45 gives 270, landing at (cx -
        // size, cy), the 9 o'clock position.
        int angle = m * 360 / 60;

        if (angle >= 0 && angle <= 180) {

            e[0] = cx + (int) (size * Math.sin(angle * Math.PI / 180));

            e[1] = cy - (int) (size * Math.cos(angle * Math.PI / 180));
        } else {

            e[0] = cx - (int) (-Math.sin(angle * Math.PI / 180) * size);
            e[1] = cy - (int) (size * Math.cos(angle * Math.PI / 180));
        }

        return e;
    }

    private int[] hrCoord(int h, int m, int size) {
        int[] hrfinal = new int[2];
        // The hour hand moves half a degree per minute between hour marks: 3:30 gives 90 + 15 =
        // 105 degrees, and odd minutes lose the half degree to the int cast.
        int angle = (int) (h * 30 + m * 0.5);
        if (angle >= 0 && angle <= 180) {
            hrfinal[0] = cx + (int) (size * Math.sin(angle * Math.PI / 180));
            hrfinal[1] = cy - (int) (size * Math.cos(angle * Math.PI / 180));
        } else {
            hrfinal[0] = cx - (int) (-Math.sin(angle * Math.PI / 180) * size);

            hrfinal[1] = cy - (int) (size * Math.cos(angle * Math.PI / 180));
        }
        // 30 -> 360/12
        return hrfinal;

    }
}

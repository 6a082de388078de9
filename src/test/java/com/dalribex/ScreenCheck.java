/*
 * Walks a laid-out view tree depth first from the window's decor view and collects one text line
 * per fault. Each call to faults makes its own instance holding the root, the root's size and the
 * growing list. visit sends controls and texts to check and flags other views with an id that
 * start below the screen. check tests size first, then place, then touch reach and content, then
 * text contrast, and stops early after a size or place fault because the later tests would mean
 * nothing. target copies how a touch is handed down the tree, ownBackground compares drawn pixels,
 * and contrast is the WCAG contrast ratio.
 */
package com.dalribex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks at a laid-out view tree as a user on a phone would: each shown control (what takes a touch,
 * an input field) and each shown text must have a size, lie on the screen or inside something
 * that scrolls to it, be the view that a touch on its middle reaches, and show a word or an image
 * in a colour apart from its background. Returns one line per fault.
 */
public class ScreenCheck {
    private final View root;
    private final int width;
    private final int height;
    private final List<String> faults = new ArrayList<String>();

    private ScreenCheck(View root) {
        this.root = root;
        // Taken once from the root; the screen's edges are compared in window coordinates, where
        // the decor view starts at 0,0.
        this.width = root.getWidth();
        this.height = root.getHeight();
    }

    /** The faults of the shown views under ROOT, which fills the screen. */
    public static List<String> faults(View root) {
        ScreenCheck check = new ScreenCheck(root);
        check.visit(root);
        return check.faults;
    }

    private void visit(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view that is both a control and a text is checked only once; a view with neither role
        // and with no id (getId() is -1) gets no test at all.
        if (isControl(view) || isText(view)) {
            check(view);
        } else if (view.getId() > 0 && below(view)) {
            faults.add(name(view) + " lies below the screen");
        }
        // Children are visited even when their parent has a fault, so nested faults are listed
        // too.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visit(group.getChildAt(i));
            }
        }
    }

    private static boolean isControl(View view) {
        // Reads as (clickable and enabled) or EditText, so an EditText counts as a control even
        // when it is disabled.
        return view.isClickable() && view.isEnabled() || view instanceof EditText;
    }

    /** A list with no rows yet, or a container that code has not filled: nothing in it to show. */
    private static boolean isEmpty(View view) {
        if (view instanceof AdapterView) {
            return ((AdapterView<?>) view).getCount() == 0;
        }
        // A view that is not a group is never empty, so having no size is always a fault for it.
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0;
    }

    private static boolean isText(View view) {
        // Only text that is actually set counts; a field with just a hint is not a text here.
        return view instanceof TextView && ((TextView) view).getText().length() > 0;
    }

    private void check(View view) {
        String name = name(view);
        // Zero width or height is accepted only for an empty list or container; other zero-size
        // views are reported and not tested further.
        if ((view.getWidth() == 0 || view.getHeight() == 0) && !isEmpty(view)) {
            faults.add(name + " is " + view.getWidth() + "x" + view.getHeight() + " px");
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        // One pixel of slack absorbs rounding: with a width of 720, a right edge at 721 passes and
        // at 722 fails unless an ancestor scrolls sideways. Only the right and bottom edges are
        // tested.
        if (place.right > width + 1 && !scrolls(view, true) || place.bottom > height + 1 && !scrolls(view, false)) {
            faults.add(name + " lies off the screen at " + place.toShortString());
            return;
        }
        // A clickable group is left out because a touch on its middle goes to whatever child lies
        // there.
        if (isControl(view) && !(view instanceof ViewGroup)) {
            Rect shown = new Rect();
            if (!view.getGlobalVisibleRect(shown)) {
                return; // scrolled out of its list or scroll view: a swipe brings it
            }
            // Uses the middle of the part that is shown, so a view clipped by its parent is tested
            // where a finger can reach it.
            View reached = target(root, shown.centerX(), shown.centerY());
            // A null result means nothing clickable is at that point, which does not count as
            // covering.
            if (reached != null && reached != view && !isInside(reached, view)) {
                faults.add(name + " is covered: a touch on it reaches " + name(reached));
            }
            if (!showsSomething(view)) {
                faults.add(name + " shows no word and no image");
            }
        }
        if (isText(view) && !(view instanceof EditText)) {
            int text = ((TextView) view).getCurrentTextColor();
            int behind = background(view);
            // Fully transparent text is skipped. The bound is low: white on white gives
            // (1.05)/(1.05) = 1.0 and is reported, while black on white gives 21.
            if (Color.alpha(text) > 0 && contrast(text, behind) < 1.5) {
                faults.add(name + " has text in the colour of its background");
            }
        }
    }

    /** Whether VIEW starts at or past the bottom of the screen with nothing to scroll it up. */
    private boolean below(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starting exactly at the bottom edge counts: with a height of 1480, a top at 1480 is
        // below the screen.
        return at[1] >= height && !scrolls(view, false);
    }

    /** Whether an ancestor of VIEW scrolls in that direction, so that a swipe brings VIEW in. */
    private boolean scrolls(View view, boolean across) {
        // Walks every ancestor up to the first parent that is not a View. canScroll…(1) is true
        // only while there is room left to scroll forward, so a plain ViewGroup that cannot scroll
        // further does not count.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            View p = (View) parent;
            if (across ? p instanceof HorizontalScrollView || p.canScrollHorizontally(1)
                    : p instanceof ScrollView || p instanceof AbsListView || p.canScrollVertically(1)) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at (X, Y) in the window goes to, as ViewGroup hands it on: topmost child first. */
    private static View target(View view, int x, int y) {
        Rect shown = new Rect();
        // A view counts only when part of it shows and that part holds the point; a hidden view
        // drops out together with its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Last child first, because later children draw on top of earlier ones.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = target(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        // The deepest clickable view wins; a group is returned only when none of its children
        // under the point takes touches.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean isInside(View view, View ancestor) {
        // Only true ancestors count; a view is not inside itself.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static boolean showsSomething(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A compound drawable on any of its four sides counts as an image.
            for (Drawable d : text.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
            return text.getText().length() > 0 || text.getHint() != null && text.getHint().length() > 0
                    || ownBackground(view);
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null || ownBackground(view);
        }
        // Views that are neither text nor image pass, since there is nothing here to test them on.
        return true;
    }

    /** Whether the view's background is one of the app's (a shape, a colour), not the platform's blank button. */
    private static boolean ownBackground(View view) {
        Drawable background = view.getBackground();
        if (background == null) {
            return false;
        }
        try {
            // A fresh view of the same class, built with only a Context, gives the default
            // background to compare with; a class without such a constructor has its background
            // counted as the app's own.
            View plain = view.getClass().getConstructor(android.content.Context.class).newInstance(view.getContext());
            Drawable platform = plain.getBackground();
            // Both backgrounds are drawn at the view's size and compared pixel by pixel; when the
            // default instance has no background, any background at all is the app's own.
            return platform == null || !picture(platform, view).sameAs(picture(background, view));
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    private static Bitmap picture(Drawable drawable, View view) {
        // check only gets here for views with a nonzero width and height, so the bitmap is never
        // empty (createBitmap throws on a zero size).
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Gives both drawables the view's state, so a state-dependent drawable picks the same look
        // for each.
        drawable.setState(view.getDrawableState());
        drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The colour behind VIEW: the nearest solid colour background of it or its ancestors, white if none. */
    private static int background(View view) {
        // Starts at the view itself and moves up; only fully opaque plain colours count, so
        // shapes, images and see-through colours are passed over and the search goes on higher.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            Drawable d = ((View) v).getBackground();
            if (d instanceof ColorDrawable && Color.alpha(((ColorDrawable) d).getColor()) == 255) {
                return ((ColorDrawable) d).getColor();
            }
        }
        return Color.WHITE;
    }

    private static double contrast(int a, int b) {
        double la = luminance(a);
        double lb = luminance(b);
        // The order of the two colours does not matter, and the result runs from 1 for the same
        // luminance to 21 for black against white.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int c) {
        return 0.2126 * channel(Color.red(c)) + 0.7152 * channel(Color.green(c)) + 0.0722 * channel(Color.blue(c));
    }

    private static double channel(int v) {
        double s = v / 255.0;
        // Turns an sRGB channel from 0 to 255 into a linear light value, with a straight segment
        // below 0.03928 and a power curve above it.
        return s <= 0.03928 ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
    }

    static String name(View view) {
        String id = view.getId() > 0 ? idName(view) : "(no id)";
        // Gives, for example, "TextView login_tv_registration", or "Button (no id)" when no id is
        // set.
        return view.getClass().getSimpleName() + " " + id;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // An id that has no entry in the resources throws a Resources.NotFoundException, a
            // RuntimeException, so the number itself is used instead.
            return String.valueOf(view.getId());
        }
    }
}
